/*
 * Builds a Swing form that first asks the user to pick one of three calculation modes, then shows
 * that mode's input rows and turns them into a Calculation validated against the current
 * portfolio. All state is static: the constructor creates the shared rows, buttons and date fields
 * and records itself as currentPanel, so showMode, reset and setToggleText need an instance to
 * exist first. showMode empties the same six row panels, refills them through one build method per
 * mode and rebuilds the button bar. actionPerformed either moves from the choice screen to a mode,
 * or calls saveEntry and then reset on success.
 */
package com.brabeza.calc;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

import com.brabeza.Amount;
import com.brabeza.Frequency;
import com.brabeza.Portfolio;

/**
 * CalcModePanel lets the user pick a calculation mode and enter the values
 * for a calculation entry
 * 
 */
public class CalcModePanel extends FormPanel implements ActionListener {
	public static int stageCount = 2;
	/**
	 * Texts of the three radio buttons on the choice screen; in mode 0, actionPerformed compares
	 * the selected button's action command with these to set mode 1, 2 or 3.
	 */
	private static final String optionFirst = Strings.localize(decode(toXorChars("")));
	private static final String optionSecond = Strings.localize(decode(toXorChars("")));
	private static final String optionThird = Strings.localize(decode(toXorChars("")));
	/**
	 * actionPerformed dispatches by comparing the event's action command with these three strings.
	 */
	private static final String actionBack = Strings.localize(decode(toXorChars("")));
	private static final String actionSubmit = Strings.localize(decode(toXorChars("")));
	private static final String actionHelp = Strings.localize(decode(toXorChars("")));
	/**
	 * Entries of every frequency combo, in this order; the selected position is what
	 * Frequency.fromIndex receives, and each mode preselects listItemSecond.
	 */
	private static final String listItemFirst = Strings.localize(decode(toXorChars("")));
	private static final String listItemSecond = Strings.localize(decode(toXorChars("")));
	private static final String listItemThird = Strings.localize(decode(toXorChars("")));
	private static final String listItemFourth = Strings.localize(decode(toXorChars("")));
	private static final String listItemFifth = Strings.localize(decode(toXorChars("")));
	/**
	 * resetFields restores toggleTextNormal, and setToggleText switches between the two texts.
	 */
	private static final String toggleTextNormal = Strings.localize(decode(toXorChars("")));
	private static final String toggleTextAlt = Strings.localize(decode(toXorChars("")));
	/**
	 * Shared by every combo built by the mode panels; it is filled once by the static block below.
	 */
	private static Vector frequencyItems = new Vector();
	/**
	 * Set by the constructor; every static display method adds to and hides or shows this
	 * instance.
	 */
	private static CalcModePanel currentPanel = null;
	private static FormPanel contentPanel = null;
	private static FormPanel modeOnePanel = null;
	private static FormPanel modeTwoPanel = null;
	private static FormPanel modeThreePanel = null;
	private static FormPanel bottomPanel = null;
	private static ButtonGroup modeGroup = null;
	private static JButton submitButton = null;
	private static JButton backButton = null;
	private static JButton helpButton = null;
	private static JButton toggleButton = null;
	private static Portfolio portfolio = null;
	/**
	 * 0 is the choice screen and 1 to 3 the input modes; the initial 1 never shows because
	 * buildLayout sets 0 before the first refresh.
	 */
	private static int mode = 1;
	private static Dimension rowSize = new Dimension(680, 22);
	private static FormPanel dateRow = null;
	private static FormPanel kindRow = null;
	private static FormPanel amountRow = null;
	private static FormPanel valueRow = null;
	private static FormPanel buttonRow = null;
	private static FormPanel titleRow = null;
	private static InputField dateField = null;
	private static InputField endDateField = null;
	private static NumberField amountField = null;
	private static NumberField valueField = null;
	/**
	 * Starts as an empty combo until a mode panel replaces it, which is why clearFields checks its
	 * item count.
	 */
	private static JComboBox frequencyBox = new JComboBox();
	private static JLabel infoLabel = null;
	private static JLabel hintLabel = null;
	private static final Dimension labelSize = new Dimension((int) AppEnvironment.applyScale(180.0F), 22);
	private static final Dimension buttonSize = new Dimension((int) AppEnvironment.applyScale(60.0F), 22);
	private static final Dimension spacerSize = new Dimension(0, 3);
	/**
	 * Read by showMode, saveEntry and actionPerformed: at 0 each switch branch ends after its own
	 * work, any other value lets control run on into later cases.
	 */
	public static int debugFlag = 0;
	static {
		// Insertion order fixes the combo indexes 0 to 4 passed to Frequency.fromIndex.
		frequencyItems.add(listItemFirst);
		frequencyItems.add(listItemSecond);
		frequencyItems.add(listItemThird);
		frequencyItems.add(listItemFourth);
		frequencyItems.add(listItemFifth);
	}

	/**
	 * create the calculation panel
	 */
	public CalcModePanel(Dimension size, int axis, int inset) {
		super(size, axis, inset);
		// The inner panel for the choice screen is 1000 wide whatever width was passed in; only
		// the height follows size.
		contentPanel = new FormPanel(new Dimension(1000, (int) size.getHeight()), axis, inset);
		modeOnePanel = new FormPanel(size, axis, inset);
		modeTwoPanel = new FormPanel(size, axis, inset);
		modeThreePanel = new FormPanel(size, axis, inset);
		// Must be set before buildLayout, because its refresh call hides, empties and refills
		// currentPanel.
		currentPanel = this;
		// Both date fields are created once and reused by every mode, so typed text survives mode
		// switches until clearFields empties it.
		dateField = new InputField(this, null);
		endDateField = new InputField(this, null);
		buildLayout();
	}

	/**
	 * Creates the shared rows and buttons, then shows the choice screen; toggleButton, bottomPanel
	 * and the buttons must exist before refresh, since resetFields and rebuildButtons use them.
	 */
	private void buildLayout() {
		dateRow = new FormPanel(rowSize, 0);
		kindRow = new FormPanel(rowSize, 0);
		amountRow = new FormPanel(rowSize, 0);
		valueRow = new FormPanel(rowSize, 0);
		buttonRow = new FormPanel(rowSize, 0);
		titleRow = new FormPanel(rowSize, 0);
		submitButton = AppEnvironment.createButton(actionSubmit, this);

		bottomPanel = new FormPanel(rowSize, 0);
		bottomPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
		// The toggle button gets its behavior from a ButtonAction rather than from this panel's
		// actionPerformed.
		ButtonAction toggleAction = new ButtonAction(this, toggleTextNormal);
		toggleButton = new JButton(toggleAction);
		helpButton = AppEnvironment.createButton(actionHelp, this);
		backButton = AppEnvironment.createButton(actionBack, this);
		// Forces the first display to be the choice screen.
		mode = 0;
		refresh();
		// A Swing component has one parent, so re-adding helpButton after refresh moves it to the
		// end of bottomPanel, behind this new gap.
		bottomPanel.add(Box.createRigidArea(new Dimension(10, 0)));
		bottomPanel.add(helpButton);
	}

	/**
	 * Builds a hint around the default formatter's pattern lower-cased, so it follows whatever
	 * date format DateFormats supplies.
	 */
	private static String datePattern() {
		String popupPattern = DateFormats.defaultFormatter().toPattern();
		return decode(toXorChars("")) + popupPattern.toLowerCase()
				+ decode(toXorChars(""));
	}

	private static void refresh() {
		showMode(mode);
	}

	/**
	 * show a mode panel
	 */
	public static void showMode(int choice) {
		// Captured once so the whole switch below follows one setting.
		int _debug = CalcModePanel.debugFlag;
		mode = choice;
		// The panel is hidden while it is emptied and refilled, then shown again once bottomPanel
		// is back.
		currentPanel.setVisible(false);
		currentPanel.removeAll();
		String datePattern = DateFormats.defaultFormatter().toPattern();
		// Both hint labels are recreated on each call so they show the current date pattern; the
		// mode panels place them beside the date fields.
		infoLabel = new JLabel(decode(toXorChars("")) + datePattern.toLowerCase() + decode(toXorChars("")));
		hintLabel = new JLabel(decode(toXorChars("")) + datePattern.toLowerCase() + decode(toXorChars("")));
		// The six rows are shared by all modes; clearing them first keeps the previous mode's
		// labels and fields from piling up when they are refilled.
		titleRow.removeAll();
		dateRow.removeAll();
		kindRow.removeAll();
		amountRow.removeAll();
		valueRow.removeAll();
		buttonRow.removeAll();
		resetFields();
		// With debugFlag at 0, each case builds one screen, adds the button bar and returns; case
		// 3 and unknown values reach the common ending below instead.
		switch (choice) {
		case 0:
			buildStartPanel();
			if (_debug == 0) {
				rebuildButtons();
				currentPanel.add(bottomPanel);
				currentPanel.setVisible(true);
				return;
			}
		case 1:
			buildModeOnePanel();
			if (_debug == 0) {
				rebuildButtons();
				currentPanel.add(bottomPanel);
				currentPanel.setVisible(true);
				return;
			}
		case 2:
			buildModeTwoPanel();
			if (_debug == 0) {
				rebuildButtons();
				currentPanel.add(bottomPanel);
				currentPanel.setVisible(true);
				return;
			}
		case 3:
			buildModeThreePanel();
			break;
		default:
			break;
		}
		// rebuildButtons runs after the build method because it empties bottomPanel and lays it
		// out again for the new mode.
		rebuildButtons();
		currentPanel.add(bottomPanel);
		currentPanel.setVisible(true);
	}

	/**
	 * Returns the parsed date, or null after showing an error dialog: one message for null or
	 * empty text and another for text the formatter rejects.
	 */
	private Date parseDate(String text) {
		if (null == text || text.length() == 0) {
			MessageDialogs.showError(Strings.localize(decode(toXorChars(""))));
			return null;
		}
		SimpleDateFormat sdf = DateFormats.defaultFormatter();
		// Non-lenient parsing rejects out-of-range parts such as month 13 instead of rolling them
		// into the next year.
		sdf.setLenient(false);
		try {
			return sdf.parse(text);
		} catch (ParseException ex) {
			MessageDialogs.showError(Strings.localize(decode(toXorChars(""))));
		}
		return null;
	}

	/**
	 * Clears the status bar, whose text saveEntry stores as the entry's note, so saveEntry reads
	 * it before calling this.
	 */
	private static void resetFields() {
		toggleButton.setText(CalcModePanel.toggleTextNormal);
		StatusBar.setText("");
	}

	/**
	 * check the given base value; if it has not been set, warn and open the
	 * options dialog
	 */
	public static void checkInitialValue() {
		// If the stored setting is empty or still equal to its default, a message is shown and the
		// options dialog opens on MainFrame.instance.
		String baseVal = AppSettings.get(decode(toXorChars("")));
		if (baseVal.equals(AppSettings.defaultValue(decode(toXorChars(""))))
				|| baseVal.equals("")) {
			MessageDialogs.show(20,
					decode(toXorChars("")));
			ExportOptionsDialog.openDialog(MainFrame.instance, 3);
		}
	}

	/**
	 * Choice screen: a title row with the current item's name in bold, an italic subtitle, and
	 * three rows each holding one radio button of a new group.
	 */
	private static void buildStartPanel() {
		contentPanel.removeAll();
		titleRow.addLabel(Strings.localize(decode(toXorChars(""))));
		titleRow.addFiller();
		// Bold and italic fonts are derived from the row's font, keeping its family and size.
		Font labelFont = titleRow.getFont();
		Font boldFont = new Font(labelFont.getName(), Font.BOLD, labelFont.getSize());
		String itemName = MainFrame.getCurrentItem().getName();
		FixedSizeLabel ruleLabel = new FixedSizeLabel(itemName, labelSize,
				boldFont);
		titleRow.addLabel(ruleLabel);
		Font italicFont = new Font(labelFont.getName(), Font.ITALIC, labelFont
				.getSize());
		FixedSizeLabel subtitleLabel = new FixedSizeLabel(Strings.localize(decode(toXorChars(""))),
				labelSize, italicFont);
		dateRow.addLabel(subtitleLabel);
		JRadioButton firstModeButton = kindRow.addRadioButton(optionFirst, false);
		JRadioButton secondModeButton = amountRow.addRadioButton(optionSecond, false);
		JRadioButton thirdModeButton = valueRow.addRadioButton(optionThird, false);
		// A new group replaces the previous mode's group, so saveEntry and actionPerformed only
		// ever see a selection among the buttons shown now.
		modeGroup = new ButtonGroup();
		modeGroup.add(firstModeButton);
		modeGroup.add(secondModeButton);
		modeGroup.add(thirdModeButton);
		contentPanel.setLayout(new BoxLayout(contentPanel,
				BoxLayout.Y_AXIS));
		contentPanel.add(titleRow);
		contentPanel.add(dateRow);
		contentPanel.add(kindRow);
		contentPanel.add(amountRow);
		contentPanel.add(valueRow);
		submitButton.setText(Strings.localize(decode(toXorChars(""))));
		bottomPanel.add(backButton);
		currentPanel.add(contentPanel);
	}

	/**
	 * Mode 1 rows: the start date with its pattern, an amount with a frequency choice, or a second
	 * date typed into valueField next to hintLabel.
	 */
	private static void buildModeOnePanel() {
		FormPanel targetPanel = CalcModePanel.modeOnePanel;
		targetPanel.removeAll();
		dateRow.addLabel(Strings.localize(decode(toXorChars(""))));
		dateRow.add(AppEnvironment.createSmallHorizontalStrut());
		dateRow.add(dateField);
		dateRow.add(AppEnvironment.createSmallHorizontalStrut());
		dateRow.addLabel(datePattern());
		kindRow.addLabel(Strings.localize(decode(toXorChars(""))));
		JRadioButton amountButton = amountRow.addRadioButton(Strings
				.localize(decode(toXorChars(""))), false);
		amountRow.add(AppEnvironment.createSmallHorizontalStrut());
		// This field and the combo below are new objects on every visit, so their earlier values
		// are dropped.
		amountField = amountRow.addNumberField("", 0, 32767, 3);
		amountRow.add(AppEnvironment.createSmallHorizontalStrut());
		frequencyBox = amountRow.addComboBox(frequencyItems,
				listItemSecond);
		JRadioButton valueButton = valueRow.addRadioButton(Strings.localize(decode(toXorChars(""))), false);
		// Although valueField is a NumberField, in mode 1 saveEntry parses its text as the last
		// date.
		valueField = new NumberField("", 6);
		valueRow.add(AppEnvironment.createSmallHorizontalStrut());
		valueRow.add(valueField);
		valueRow.add(AppEnvironment.createSmallHorizontalStrut());
		valueRow.add(hintLabel);
		// Groups the amount and value buttons so only one choice can be active.
		modeGroup = new ButtonGroup();
		modeGroup.add(amountButton);
		modeGroup.add(valueButton);
		buttonRow.add(toggleButton);
		targetPanel.add(dateRow);
		targetPanel.add(kindRow);
		targetPanel.add(amountRow);
		targetPanel.add(valueRow);
		targetPanel.add(Box.createRigidArea(spacerSize));
		targetPanel.add(buttonRow);
		submitButton.setText(actionSubmit);
		bottomPanel.remove(backButton);
		currentPanel.add(targetPanel);
	}

	/**
	 * Mode 2 rows: base date, then either a percentage in amountField or a periodic amount in
	 * valueField with a frequency combo.
	 */
	private static void buildModeTwoPanel() {
		FormPanel targetPanel = CalcModePanel.modeTwoPanel;
		targetPanel.removeAll();
		dateRow.addLabel(Strings.localize(decode(toXorChars(""))));
		dateRow.add(AppEnvironment.createSmallHorizontalStrut());
		dateRow.add(dateField);
		dateRow.add(AppEnvironment.createSmallHorizontalStrut());
		dateRow.add(infoLabel);
		kindRow.addLabel(Strings.localize(decode(toXorChars(""))));
		JRadioButton percentButton = amountRow.addRadioButton(Strings
				.localize(decode(toXorChars(""))), false);
		amountRow.add(AppEnvironment.createSmallHorizontalStrut());
		amountField = amountRow.addNumberField("", 0, 100, 10);
		amountRow.add(AppEnvironment.createSmallHorizontalStrut());
		amountRow.addLabel(Strings.localize(decode(toXorChars(""))));
		JRadioButton valueButton = valueRow.addRadioButton(Strings
				.localize(decode(toXorChars(""))), false);
		valueRow.add(AppEnvironment.createSmallHorizontalStrut());
		valueField = valueRow.addNumberField("", 0, 32767, 10);
		valueRow.add(AppEnvironment.createSmallHorizontalStrut());
		valueRow.addLabel(Strings.localize(decode(toXorChars(""))));
		valueRow.add(AppEnvironment.createSmallHorizontalStrut());
		frequencyBox = valueRow.addComboBox(frequencyItems,
				listItemSecond);
		valueRow.add(AppEnvironment.createSmallHorizontalStrut());
		valueRow.addLabel(Strings.localize(decode(toXorChars(""))));
		modeGroup = new ButtonGroup();
		modeGroup.add(percentButton);
		modeGroup.add(valueButton);
		buttonRow.add(toggleButton);
		targetPanel.add(dateRow);
		targetPanel.add(kindRow);
		targetPanel.add(amountRow);
		targetPanel.add(valueRow);
		targetPanel.add(Box.createRigidArea(spacerSize));
		targetPanel.add(buttonRow);
		submitButton.setText(actionSubmit);
		bottomPanel.add(backButton);
		currentPanel.add(targetPanel);
	}

	/**
	 * Mode 3 rows: base date, then either an end date in the shared endDateField or a target
	 * amount with a frequency combo.
	 */
	private static void buildModeThreePanel() {
		modeThreePanel.removeAll();
		dateRow.addLabel(Strings.localize(decode(toXorChars(""))));
		dateRow.add(AppEnvironment.createSmallHorizontalStrut());
		dateRow.add(dateField);
		dateRow.add(AppEnvironment.createSmallHorizontalStrut());
		dateRow.add(infoLabel);
		kindRow.addLabel(Strings.localize(decode(toXorChars(""))));
		JRadioButton endDateButton = amountRow.addRadioButton(Strings
				.localize(decode(toXorChars(""))), false);
		amountRow.add(AppEnvironment.createSmallHorizontalStrut());
		amountRow.add(endDateField);
		amountRow.add(AppEnvironment.createSmallHorizontalStrut());
		amountRow.add(hintLabel);
		JRadioButton valueButton = valueRow.addRadioButton(Strings
				.localize(decode(toXorChars(""))), false);
		valueRow.add(AppEnvironment.createSmallHorizontalStrut());
		valueField = valueRow.addNumberField("", 0, 32767, 10);
		valueRow.add(AppEnvironment.createSmallHorizontalStrut());
		frequencyBox = valueRow.addComboBox(frequencyItems,
				listItemSecond);
		modeGroup = new ButtonGroup();
		modeGroup.add(endDateButton);
		modeGroup.add(valueButton);
		buttonRow.add(toggleButton);
		modeThreePanel.add(dateRow);
		modeThreePanel.add(kindRow);
		modeThreePanel.add(amountRow);
		modeThreePanel.add(valueRow);
		modeThreePanel.add(Box.createRigidArea(spacerSize));
		modeThreePanel.add(buttonRow);
		submitButton.setText(actionSubmit);
		bottomPanel.add(backButton);
		currentPanel.add(modeThreePanel);
	}

	/**
	 * reset any input fields and return to the mode choice panel
	 */
	public static void reset() {
		// Going back to mode 0 before clearFields and refresh makes the next display the choice
		// screen with empty fields.
		mode = 0;
		clearFields();
		refresh();
	}

	/**
	 * set the portfolio used for calculations
	 */
	public static void setPortfolio(Portfolio newPortfolio) {
		portfolio = newPortfolio;
	}

	/**
	 * Each field may still be null or empty before any mode panel has built it, hence the checks.
	 */
	private static void clearFields() {
		if (null != dateField) {
			dateField.setText("");
		}
		if (null != endDateField) {
			endDateField.setText("");
		}
		if (null != amountField) {
			amountField.setText("");
		}
		if (null != valueField) {
			valueField.setText("");
		}
		// setSelectedIndex(0) on a combo with no items throws, so the count check protects the
		// initial empty combo.
		if (null != frequencyBox && frequencyBox.getItemCount() > 0) {
			frequencyBox.setSelectedIndex(0);
		}
	}

	/**
	 * Builds a Calculation from the current mode's fields and returns true only if it passes
	 * validation. The start date is parsed first, so a bad date shows parseDate's error even when
	 * no radio button is chosen.
	 */
	private boolean saveEntry() {
		int _debug = CalcModePanel.debugFlag;
		Calculation _entry = new Calculation();
		_entry.setPortfolio(portfolio);
		String dateStr = null;
		String percentStr = null;
		String amountStr = null;
		Date entryDate = null;
		dateStr = dateField.getText();
		entryDate = parseDate(dateStr);
		// The group's selection tells which of the two inputs in this mode the user chose; without
		// one, a warning is shown.
		ButtonModel bm = modeGroup.getSelection();
		String selectionCommand = null;
		if (null == bm) {
			MessageDialogs.showWarning(decode(toXorChars(
							"")));
			return false;
		}
		selectionCommand = bm.getActionCommand();
		if (null == selectionCommand) {
			return false;
		}
		if (null == entryDate) {
			dateField.requestFocusInWindow();
			return false;
		}
		// Taken from the status bar before resetFields clears it.
		_entry.setNote(StatusBar.getText());
		switch (mode) {
		// Mode 1: the first date, then either an amount with frequency or a last date read from
		// valueField.
		case 1:
			_entry.setFirstDate(entryDate);
			if (selectionCommand.equals(Strings
					.localize(decode(toXorChars(""))))) {
				Frequency freq = Frequency.fromIndex(frequencyBox
						.getSelectedIndex());
				amountStr = amountField.getText();
				if (amountStr.length() == 0) {
					MessageDialogs.showWarning(
							decode(toXorChars("")));
					amountField.requestFocusInWindow();
					return false;
				}
				// The amount text is parsed as an int and widened, so "12" becomes 12.0.
				double amount = Integer.parseInt(amountStr);
				_entry.setAmount(new Amount(amount, freq, MainFrame
						.getCurrentItem()));
				if (_debug == 0) {
					break;
				}
			}
			// Reached when the selected option is not the amount option; valueField's text must
			// parse as a date here.
			dateStr = valueField.getText();
			entryDate = parseDate(dateStr);
			if (null == entryDate) {
				valueField.requestFocusInWindow();
				return false;
			}
			_entry.setLastDate(entryDate);
			if (_debug == 0) {
				break;
			}
		// Mode 2: the base date, then either a percentage or a periodic amount with frequency.
		case 2: {
			_entry.setBaseDate(entryDate);
			if (selectionCommand.equals(Strings
					.localize(decode(toXorChars(""))))) {
				percentStr = amountField.getText();
				if (percentStr.length() == 0) {
					MessageDialogs.showWarning(
							decode(toXorChars("")));
					amountField.requestFocusInWindow();
					return false;
				}
				_entry.setPercent(Integer.parseInt(percentStr));
				if (_debug == 0) {
					break;
				}
			}
			Frequency freq = Frequency.fromIndex(frequencyBox
					.getSelectedIndex());
			amountStr = valueField.getText();
			if (amountStr.length() == 0) {
				MessageDialogs.showWarning(
						decode(toXorChars("")));
				valueField.requestFocusInWindow();
				return false;
			}
			// Unlike mode 1, decimals are kept here: "12.5" gives 12.5.
			double amount = Double.parseDouble(amountStr);
			_entry.setPeriodicAmount(new Amount(amount, freq, MainFrame
					.getCurrentItem()));
			if (_debug == 0) {
				break;
			}
		}
		// Mode 3: the base date, then either an end date or a target amount with frequency.
		case 3: {
			_entry.setBaseDate(entryDate);
			if (selectionCommand.equals(Strings
					.localize(decode(toXorChars(""))))) {
				dateStr = endDateField.getText();
				Date endDate = parseDate(dateStr);
				if (null == endDate) {
					endDateField.requestFocusInWindow();
					return false;
				}
				_entry.setEndDate(endDate);
				if (_debug == 0) {
					break;
				}
			}
			Frequency freq = Frequency.fromIndex(frequencyBox
					.getSelectedIndex());
			amountStr = valueField.getText();
			if (amountStr.length() == 0) {
				MessageDialogs.showWarning(
						decode(toXorChars("")));
				valueField.requestFocusInWindow();
				return false;
			}
			double amount = Double.parseDouble(amountStr);
			_entry.setTargetAmount(new Amount(amount, freq, MainFrame
					.getCurrentItem()));
			break;
		}
		default:
			break;
		}
		// validate returns the problems found; an empty list means the entry is accepted and
		// described in a confirmation, otherwise only the first message is shown.
		ArrayList msgList = _entry.validate(portfolio);
		if (msgList.isEmpty()) {
			MessageDialogs.show(10,
					Strings.localize(decode(toXorChars("")))
							+ " " + _entry.describe());
			resetFields();
			return true;
		}
		MessageDialogs.show(10, (String) msgList.get(0));
		return false;
	}

	/**
	 * action handler
	 */
	public void actionPerformed(ActionEvent event) {
		// Each handled event is bracketed by MainFrame.beginBusy and endBusy; with debugFlag at 0,
		// every branch reaches endBusy exactly once.
		int _debug = CalcModePanel.debugFlag;
		boolean success = false;
		MainFrame.beginBusy();
		String label = event.getActionCommand();
		if (label.equals(actionSubmit)) {
			switch (mode) {
			// On the choice screen, submit reads the chosen radio button and switches to its mode;
			// nothing happens if none is chosen.
			case 0:
				ButtonModel bm = modeGroup.getSelection();
				if (null == bm) {
					break;
				}
				String action = bm.getActionCommand();
				if (action.equals(CalcModePanel.optionFirst)) {
					mode = 1;
					if (_debug == 0) {
						refresh();
						break;
					}
				}
				if (action.equals(optionSecond)) {
					mode = 2;
					if (_debug == 0) {
						refresh();
						break;
					}
				}
				if (!action.equals(optionThird)) {
					break;
				}
				mode = 3;
				refresh();
				if (_debug == 0) {
					break;
				}
			// In modes 1 to 3, submit saves the entry, and on success reset clears the fields and
			// returns to the choice screen.
			default:
				success = saveEntry();
				if (success) {
					reset();
				}
				break;
			}
			if (_debug == 0) {
				MainFrame.endBusy();
				return;
			}
		}
		// Back leaves field contents alone and shows the choice screen again.
		if (label.equals(actionBack)) {
			showMode(0);
			if (_debug == 0) {
				MainFrame.endBusy();
				return;
			}
		}
		// Help appends a fixed suffix to the application's help path and opens the result.
		if (label.equals(actionHelp)) {
			String urlName = AppEnvironment.getHelpPath()
					+ decode(toXorChars(""));
			AppEnvironment.openUrl(urlName);
		}
		MainFrame.endBusy();
	}

	/**
	 * Lays the bar out right-aligned: glue first, then back (only in modes 1 to 3), help and
	 * submit, separated by 10-pixel gaps.
	 */
	private static void rebuildButtons() {
		bottomPanel.removeAll();
		bottomPanel.add(Box.createHorizontalGlue());
		switch (mode) {
		case 1:
		case 2:
		case 3:
			bottomPanel.add(backButton);
			bottomPanel.add(Box.createRigidArea(new Dimension(10, 0)));
			break;
		}
		bottomPanel.add(helpButton);
		bottomPanel.add(Box.createRigidArea(new Dimension(10, 0)));
		bottomPanel.add(submitButton);
	}

	/**
	 * true selects toggleTextAlt and false toggleTextNormal.
	 */
	static void setToggleText(boolean isTranslated) {
		toggleButton.setText((isTranslated) ? toggleTextAlt : toggleTextNormal);
	}

	static Dimension getButtonSize() {
		return buttonSize;
	}

	// first step of decoding an encoded string literal: a one-character
	// literal gets its character flipped
	private static char[] toXorChars(String _s) {
		// Strings of any other length, including empty ones, pass through this step unchanged.
		char[] cary = _s.toCharArray();
		if (cary.length == 1) {
			cary[0] ^= 0x41;
		}
		return cary;
	}

	// second step of decoding: each character is XORed with a rotating key
	private static String decode(char[] _ca) {
		// Each position is transformed in place, then the result is interned so equal results
		// share one String instance.
		for (int i = 0, length = _ca.length; i < length; i++)
			decodeAt(_ca, i);
		return new String(_ca).intern();
	}

	private static void decodeAt(char[] chars, int i) {
		chars[i] = performByTarget(chars[i], i);
	}

	/**
	 * The key depends only on the position modulo 5: index 7 gives 7 % 5 = 2 and takes the third
	 * branch, while indexes 4 and 9 give 4 and take the default.
	 */
	private static char performByTarget(char _c, int _p) {
		switch (_p % 5) {
		case 0:
			return (char) (_c ^ 41);
		case 1:
			return (char) (_c ^ 46);
		case 2:
			return (char) (_c ^ 14);
		case 3:
			return (char) (_c ^ 12);
		default:
			return (char) (_c ^ 65);
		}
	}

}
