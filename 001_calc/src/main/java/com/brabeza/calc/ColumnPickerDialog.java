/*
 * A modal dialog that lets the user pick one field name from the registry and reports the choice
 * through the static fields result and selectedIndex. The dialog is built once and reused. show()
 * stores the exclusion list, creates the dialog on first use, refills the combo box and then shows
 * the dialog. Because the dialog is modal, setVisible blocks until actionPerformed hides it, so
 * callers read result and selectedIndex once show() returns.
 */
package com.brabeza.calc;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

import com.brabeza.FieldRegistry;

/**
 * Modal dialog for choosing a field to add as a table column.
 */
public class ColumnPickerDialog extends JDialog implements ActionListener
{
	/**
	 * Outcome of the latest showing, starting at 2. With Config.debug off, cancel sets 2, OK with
	 * a selected item sets 1, and OK on an empty box sets 0; closing the window leaves it
	 * unchanged.
	 */
	public static int result = 2;
	private static final String cancelCommand =
		Strings.localize(decodeString(decodeChars("")));
	private static final String okCommand =
		Strings.localize(decodeString(decodeChars("")));
	/**
	 * Created lazily by show() using the frame of the first caller's parent; later calls reuse it,
	 * so later parents only affect where it is placed.
	 */
	private static ColumnPickerDialog instance = null;
	private static JPanel contentPanel = null;
	private static JComboBox choiceBox = null;
	/**
	 * Must be non-null before populateChoices runs, because that method calls contains on it;
	 * show() assigns it on every call.
	 */
	private static Vector excludedNames = null;

	private static String[] labels = new String[] {
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
	};
	
	/**
	 * Registry index of the chosen field. FieldRegistry.COUNT, one past the last valid index,
	 * means no field was chosen.
	 */
	public static int selectedIndex = FieldRegistry.COUNT;

	/**
	 * Default constructor
	 * @param frame Parent frame
	 */
	ColumnPickerDialog(Frame frame)
	{
		super(frame);
		boolean flag = Config.debug;
		// create layout
		this.setModal(true);
		this.setResizable(false);
		buildLayout();
		this.getContentPane().add(contentPanel, labels[3]);
		// make it look pretty...
		this.pack();
		// Widens the packed size by 25 pixels and keeps the packed height.
		this.setSize((int)this.getSize().getWidth()+25, (int)this.getSize().getHeight());
		// Hiding rather than disposing keeps the shared instance usable for later show() calls.
		this.setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
		this.setTitle(Strings.localize(labels[4]));
		if (AppSettings.retryCount != 0)
			Config.debug = !flag;
	}

	public static void show(Component parent, Vector namesToExclude)
	{
		excludedNames = namesToExclude;
		Frame frame = JOptionPane.getFrameForComponent(parent);
		if (instance == null)
			instance = new ColumnPickerDialog(frame); 
		// This must run after the constructor, because the constructor's buildLayout creates the
		// static choiceBox.
		populateChoices();
		instance.setLocationRelativeTo(frame);
		instance.setVisible(true);
	}

	/**
	 * Collects names in a TreeSet so the combo lists them in natural String order, with duplicate
	 * names merged, before anything is added to the box.
	 */
	private static void populateChoices()
	{
		boolean flag = Config.debug;
		TreeSet<String> fieldNames = new TreeSet<String>();
		// remove all elements
		choiceBox.removeAllItems();
		// add new elements
		for (int i = 0; i < FieldRegistry.COUNT; i++)
		{
			String fldName = FieldRegistry.byIndex(i).getName();
			// A field is skipped if the caller's vector holds its name or if AppEnvironment
			// rejects its index.
			if (!excludedNames.contains(fldName) && AppEnvironment.isNotExcluded(i))
			{
				fieldNames.add(fldName);
			}
			if (flag)
				break;
		}
		for (String fldName : fieldNames)
		{
			choiceBox.addItem(fldName);
			if (flag)
				break;
		}
	}

	/**
	 * Assigns the static choiceBox and contentPanel. Both buttons report to this dialog's
	 * actionPerformed, which tells them apart by command string.
	 */
	private void buildLayout()
	{
		choiceBox = new JComboBox();

		JButton cancelButton = AppEnvironment.createButton(cancelCommand, this);
		JButton okButton = AppEnvironment.createButton(okCommand, this);
		
		contentPanel = new JPanel();
		contentPanel.setLayout(new BoxLayout(contentPanel, BoxLayout.Y_AXIS));
		contentPanel.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));

		JLabel prompt = new JLabel(Strings.localize(labels[1]));
		prompt.setAlignmentX(Component.LEFT_ALIGNMENT);
		choiceBox.setAlignmentX(Component.LEFT_ALIGNMENT);

		contentPanel.add(prompt);
		contentPanel.add(Box.createVerticalStrut(5));
		contentPanel.add(choiceBox);
		contentPanel.add(Box.createVerticalStrut(10));

		// add buttons
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
		buttonPanel.add(Box.createHorizontalGlue());
		buttonPanel.add(okButton);

		buttonPanel.add(Box.createRigidArea(new Dimension(10,0)));
		buttonPanel.add(cancelButton);

		// get the content pane of dialog box
		Container paneCtnr = this.getContentPane();
		// now set the layout and its panel
		paneCtnr.add(contentPanel, labels[0]);
		paneCtnr.add(buttonPanel, labels[2]);
		// Makes Enter trigger OK.
		this.getRootPane().setDefaultButton(okButton);
	}

	public void actionPerformed(ActionEvent e)
	{
		boolean flag = Config.debug;
		String command = e.getActionCommand();
		if (command.equals(cancelCommand))
		{
			selectedIndex = FieldRegistry.COUNT;
			result = 2;
			// and hide this dialog
			if (!flag)
			{
				setVisible(false);
				return;
			}
		}
		if (command.equals(okCommand))
		{
			// setting value we've just selected from the list
			String value = (String)choiceBox.getSelectedItem();
			// getSelectedItem returns null when the box is empty, so found starts at 0 in that
			// case and at 1 otherwise.
			int found = null == value ? 0 : 1;
			// Takes the first registry index whose name equals the selection. If no name matches,
			// selectedIndex keeps its previous value.
			for (int i = 0; i < FieldRegistry.COUNT; i++)
			{
				boolean matches = FieldRegistry.byIndex(i).getName().equals(value);
				if (flag)
				{
					found = matches ? 1 : 0;
					break;
				}
				if (matches)
				{
					selectedIndex = i;
					break;
				}
			}
			result = found;
		}
		// Hiding the dialog ends the modal wait inside show().
		setVisible(false);
	}

	/**
	 * Only an array holding exactly one character is changed, by XOR with 0x51. Arrays of any
	 * other length are returned as they are.
	 */
	private static char[] decodeChars(String s)
	{
		char[] chars = s.toCharArray();
		if (chars.length == 1)
		{
			chars[0] ^= 0x51;
		}
		return chars;
	}

	/**
	 * XORs each character in place with a key that cycles through five values by position. For
	 * example, index 7 gives 7 % 5 = 2 and so key 32. The result is interned.
	 */
	private static String decodeString(char[] chars)
	{
		int index = 0;
		while (index < chars.length)
		{
			int key;
			switch (index % 5)
			{
				case 0:
					key = 30;
					break;
				case 1:
					key = 70;
					break;
				case 2:
					key = 32;
					break;
				case 3:
					key = 49;
					break;
				default:
					key = 81;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		}
		return new String(chars).intern();
	}
}
