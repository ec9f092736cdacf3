/*
 * A modal four-page options dialog loads export settings from AppSettings into static fields,
 * shows them in Swing controls, and writes the edited values back. openDialog calls loadSettings
 * first, because the constructor's page builders and refreshControls read those static values.
 * After that it selects a page and blocks in setVisible(true) until OK or Cancel hides the dialog.
 * OK runs saveSettings, which reads every control, clamps numbers and stores strings under the
 * keys array. Reset applies AppSettings defaults per page, then saves, reloads and refreshes. The
 * static result field reports the outcome, and the single instance and its controls are reused
 * across openings.
 */
package com.brabeza.calc;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import com.brabeza.Query;
import com.brabeza.QueryInfo;

/**
 * The dialog is its own listener for the three buttons and for the page list. All controls and
 * values are static, so they are shared by the single instance held in instance.
 */
public class ExportOptionsDialog extends JDialog implements ActionListener, ListSelectionListener {

    // Singleton
    private static ExportOptionsDialog instance;

    /**
     * Row indexes 0 to 3 match the page indexes used by selectPage, so the order of entries added
     * in prepareDialog must follow panelOne to panelFour.
     */
    private static JList pageList;            // List of pages
    /**
     * 0 while the dialog is showing, 1 after a successful OK, and 2 after Cancel or a failed load.
     * It starts at 2 so that the first openDialog call does not take the already-open branch.
     */
    public static int result = 2;  // final dialog results

    /**
     * Each of these strings is both the button text and its action command (see createButton), and
     * actionPerformed matches evt.getActionCommand() against them.
     */
    private final static String CMD_CANCEL = Strings.localize(xorToString(xorToChars("")));
    private final static String CMD_OK = Strings.localize(xorToString(xorToChars("")));
    private final static String CMD_RESET = Strings.localize(xorToString(xorToChars("")));

    /** Texts for the selection icon label */
    private final static String selectionTextSimple = Strings.localize(xorToString(xorToChars("")));
    private final static String selectionTextAdvanced = Strings.localize(xorToString(xorToChars("")));
    private final static String selectionTextCustom = Strings.localize(xorToString(xorToChars("")));

    /**
     * The page now placed in the content pane. selectPage removes it before adding the next one,
     * and Reset revalidates it after changing values.
     */
    private static JPanel currentPanel = null;     // current selected panel
    private static FormPanel panelOne = null;
    private static FormPanel panelTwo = null;
    private static FormPanel panelThree = null;
    private static FormPanel panelFour = null;

    /**
     * Index of the visible page. Reset's "No" answer uses it to reset only that page.
     */
    private static int currentPage = 0;

    // Page #1 entities
    private static NumberField copiesField = null;

    private static JRadioButton allPagesRadio = null;
    private static JRadioButton rangeRadio = null;
    private static NumberField rangeField = null;
    private static JComboBox rangeUnitCombo = null;
    private static ButtonGroup rangeGroup = null;

    private static JCheckBox optionCheckA = null;
    private static JComboBox sortCombo = null;
    private static JCheckBox optionCheckB = null;

    // Page #2 entities
    private static JLabel iconLabel = null;

    private static JRadioButton radioNone = null;
    private static JRadioButton radioSimple = null;
    private static JRadioButton radioAdvanced = null;
    private static JRadioButton radioCustom = null;
    private static ButtonGroup selectionGroup = null;

    // Page #3 entities
    private static JComboBox yearCombo = null;
    private static JComboBox formatCombo = null;

    private static JRadioButton dateModeA = null;
    private static JRadioButton dateModeB = null;
    private static ButtonGroup dateModeGroup = null;

    private static JCheckBox useCurrentDateCheck = null;

    private static JCheckBox checkFlagA = null;
    private static JCheckBox checkFlagB = null;

    // Page #4 entities
    private static TextInput secretField = null;
    private static TextInput codeField = null;
    private static TextInput labelField = null;


    /**
     * Only exposed through getDefaultFieldSize; nothing in this class reads it.
     */
    private static Dimension defaultFieldSize = new Dimension(180, 20);
    
    
    // GUI settings
    private static String mode = "";
    /**
     * After saveSettings this is always clamped into 1..100, and it is stored as a decimal string.
     */
    private static int copies = 0;
    /**
     * Which of rangeStart and rangeEnd the range field shows depends on mode; refreshControls and
     * buildPanelOne pick one by comparing mode with keys[35].
     */
    private static int rangeStart = 0;
    private static int rangeEnd = 0;
    private static String sortOrder = "";

    /**
     * flagA is bound to the optionCheckB checkbox and flagB to optionCheckA, in refreshControls,
     * saveSettings and buildPanelOne alike. Keep the pairing crossed when editing any of them.
     */
    private static boolean flagA = false;
    private static boolean flagB = false;

    private static String selectionKind = "";

    private static boolean flagC = false;
    private static boolean flagD = true;

    private static String formatValue = "";
    private static String dateKind = "";
    private static String yearValue = "";
    private static boolean useCurrentDate = true;

    private static String secretValue = "";
    private static String codeValue = "";
    private static String labelValue = "";

    /**
     * Set when the dialog opens on the last page. While set, saveSettings refuses to store until
     * the page-four fields pass its length checks. Every button press clears it.
     */
    private static boolean lockedInput = false;

    private final static String labelDateModeA = Strings.localize(xorToString(xorToChars("")));
    private final static String labelDateModeB = Strings.localize(xorToString(xorToChars("")));

    /**
     * Opens on the first page.
     */
    public static boolean openDialog(Frame parent) {
        return openDialog(parent, 0);
    }

    /**
     * Open the options dialog.
     *
     * @param parent a parent window.
     * @param activePage index of the page to show first.
     * @return true if the dialog was shown or is already open, false if the settings could not be loaded.
     */
    public static boolean openDialog(Frame parent, int activePage) {
        // A call made while the dialog is already showing changes nothing and reports success.
        boolean alreadyOpen = result == 0;

        if (alreadyOpen) {
            return true;

        } else {

            // Load current settings.
            boolean success = loadSettings();

            // loadSettings returns true whenever it completes; a non-numeric stored number makes
            // Integer.parseInt throw instead, and the exception leaves this method with result
            // unchanged.
            if (success) {
                // Marked open before setVisible, which blocks, so any reentrant call sees the
                // dialog as open.
                result = 0;

                // The first opening builds all controls from the values just loaded; later
                // openings reuse them and push the reloaded values in with refreshControls.
                if (instance == null) {
                    instance = new ExportOptionsDialog(parent);

                    // With retryCount non-zero, the freshly built controls are refreshed once more
                    // from the static values.
                    if (AppSettings.retryCount != 0) refreshControls();

                } else {

                    // Update page content by modifying it's elements.
                    refreshControls();
                }

                // Lock input when opened on the last page.
                if (activePage == 3) {
                    // Must be set before the dialog is shown so that the OK handler's saveSettings
                    // applies the page-four checks for this session.
                    lockedInput = true;
                }

                // The page is chosen before the modal setVisible call, which would otherwise block
                // with the wrong page on screen.
                instance.selectPage(activePage);

                // Center the dialog on its parent.
                instance.setLocationRelativeTo(parent);

                // Display dialog as modal.
                instance.setVisible(true);

                // For a modal dialog setVisible(true) returns only after OK or Cancel hides it, so
                // callers read result at this point to learn which button closed it.
                return true;

            } else {
                // Keeps the dialog in its closed state so that the next call tries loading again.
                result = 2;
                return false;
            }
        }
    }
    
    /**
     * Prepare dialog, create visual elements.
     */
    private ExportOptionsDialog(Frame parent) {
    	
    	// Make the dialog modal.
    	super(parent, Strings.localize(keys[0]), true);
        
        // Builds every page. The builders read mode, copies, selectionKind and the other static
        // values, so loadSettings must already have run, as openDialog ensures.
        prepareDialog();
    }

    /**
     * Load settings from AppSettings and then store them in memory.
     */
    private static boolean loadSettings() {
        // Each setting is read under a fixed key. Numbers are parsed and flags are derived by
        // comparing the stored text with a marker string, the same marker saveSettings writes
        // back.
        mode = AppSettings.get(keys[25]);
        // Integer.parseInt throws NumberFormatException for an empty or non-numeric stored value,
        // and nothing here catches it.
        copies = Integer.parseInt(AppSettings.get(keys[23]));
        rangeStart = Integer.parseInt(AppSettings.get(keys[27]));
        rangeEnd = Integer.parseInt(AppSettings.get(keys[20]));
        sortOrder = AppSettings.get(keys[29]);

        // Each flag is true only when the stored text equals the marker string exactly, so any
        // other stored text reads as false.
        flagA = AppSettings.get(keys[19]).equals("");
        flagB = AppSettings.get(keys[22]).equals("");

        selectionKind = AppSettings.get(keys[30]);

        flagC = AppSettings.get(keys[28]).equals("");
        flagD = AppSettings.get(keys[18]).equals("");
        
        // Take the date settings from the current query?
        useCurrentDate = AppSettings.get(keys[42]).equals("");

        // Query-derived date values are used only when the use-current-date setting is on and a
        // query exists; a null query falls back to the stored values.
        Query q = MainFrame.getQuery();

        if (useCurrentDate && null != q) {
            QueryInfo info = q.getInfo();
            // The ascending flag is the negation of info.isSet(), and it picks both the pattern
            // variant and the dateKind marker.
            boolean sortAsc = !info.isSet();

            // Date format of the current query
            formatValue = DateFormats.getPattern(info.getDate(), sortAsc);
            yearValue = info.getLabel();
            dateKind = sortAsc ? "" : "";

            // With retryCount non-zero, the stored date settings overwrite the values just taken
            // from the query.
            if (AppSettings.retryCount != 0) {
            	
                formatValue = AppSettings.get(keys[12]);
                yearValue = AppSettings.get(keys[17]);
                dateKind = AppSettings.get(keys[13]);
            }

        } else {
            formatValue = AppSettings.get(keys[12]);
            yearValue = AppSettings.get(keys[17]);
            dateKind = AppSettings.get(keys[13]);
        }

        secretValue = AppSettings.get(keys[21]);
        codeValue = AppSettings.get(keys[24]);
        labelValue = AppSettings.get(keys[26]);

        // Before the dialog is first built formatCombo is null and this call does nothing; on
        // later openings it rebuilds the format list for the current date mode.
        updateDateList();

        return true;
    }

    /**
     * Read the controls and store their values in AppSettings.
     * @return false if the locked form is incomplete.
     */
    private static boolean saveSettings() {
    	// rememberInputs selects how the range fields are stored further down.
    	boolean rememberInputs = AppSettings.retryCount != 0;
    	
        // Always store user entries in any case
        secretValue = secretField.getText();
        // The text fields are copied into the static values before validation, so a rejected save
        // still keeps what the user typed.
        codeValue = codeField.getText();
        labelValue = labelField.getText();

        // With form locked on last page, check for non-blank entries.
        if (lockedInput) {
            // An unchanged default secret counts as missing, even when it is long enough.
            String defaultSecret = AppSettings.defaultValue(keys[21]);

            // Example: a 5-character secret fails; a 6-character secret that differs from the
            // default, a 3-character code and a 1-character label pass.
            if (secretValue.equals(defaultSecret) ||
                secretValue.length() < 6 ||
                codeValue.length() < 3 ||
                labelValue.length() < 1) {

                // Locked dialog and not all entries are filled.
                // Something is missing..
                MessageDialogs.show(20, keys[43]);
                // Returns before any AppSettings.set call, so nothing is stored, and
                // actionPerformed leaves the dialog open.
                return false;
            }
        }

        // A ButtonGroup always has one selected radio here, because refreshControls and
        // buildPanelOne select one of the two, so getSelection is non-null.
        mode = rangeGroup.getSelection().getActionCommand();

        // Only the range choice rewrites mode into one of the internal keys; the all-pages choice
        // keeps its localized label, which is what refreshControls compares against.
        if (mode.equals(Strings.localize(keys[41]))) {
            // Load mode and range
            String rangeKind = (String)rangeUnitCombo.getSelectedItem();
            String rangeText = rangeField.getText();

            if (rangeKind.equals(Strings.localize(keys[40]))) {
                // An empty field counts as 1.
                rangeStart = rangeText.length() > 0 ? Integer.parseInt(rangeText) : 1;

                // keys[36] marks a range given in the first unit, held in rangeStart; keys[35]
                // marks the second unit, held in rangeEnd.
                mode = keys[36];

                if (rememberInputs) {
                    rangeEnd = rangeText.length() > 0 ? Integer.parseInt(rangeText) : 1;
                    mode = keys[35];
                }

            } else {
                // Range mode
                rangeEnd = rangeText.length() > 0 ? Integer.parseInt(rangeText) : 1;
                // The second unit stores its number in rangeEnd, and refreshControls shows
                // rangeEnd whenever mode equals keys[35].
                mode = keys[35];
            }
        }

        // Load copies of cards.
        copies = copiesField.getText().length() > 0 ? Integer.parseInt(copiesField.getText()) : 1;

        // Load and store sort order.
        sortOrder = (String)sortCombo.getSelectedItem();

        // Crossed pairing, as in refreshControls: flagA comes from optionCheckB and flagB from
        // optionCheckA.
        flagA = optionCheckB.isSelected();
        flagB = optionCheckA.isSelected();

        // Load selection kind
        selectionKind = selectionGroup.getSelection().getActionCommand();

        // flagC and flagD come from the two checkboxes on the second page.
        flagC = checkFlagA.isSelected();
        flagD = checkFlagB.isSelected();

        // Load and store current selected date format.
        dateKind = dateModeGroup.getSelection().getActionCommand();
        // The stored pattern is looked up by combo index and by whether mode A is selected, not
        // taken from the displayed text, which is the current date already formatted.
        formatValue = DateFormats.getPattern(formatCombo.getSelectedIndex(), dateKind.equals(labelDateModeA));

        yearValue = (String)yearCombo.getSelectedItem();
        useCurrentDate = useCurrentDateCheck.isSelected();

        // min and max values
        if (copies < 1) {
            // Example: 0 becomes 1 and 250 becomes 100; an empty field was already turned into 1
            // above.
            copies = 1;
        } else if (copies > 100) {
            copies = 100;
        }

        // Only a lower bound of 1 is applied to the range values here.
        rangeStart = rangeStart < 1 ? 1 : rangeStart;
        rangeEnd = rangeEnd < 1 ? 1 : rangeEnd;

        // Store settings
        AppSettings.set(keys[25], mode);
        AppSettings.set(keys[23], Integer.toString(copies));
        AppSettings.set(keys[27], Integer.toString(rangeStart));
        AppSettings.set(keys[20], Integer.toString(rangeEnd));
        AppSettings.set(keys[29], sortOrder);

        // Each boolean is written as one of two fixed marker strings, and loadSettings reads it
        // back by comparing with the marker.
        AppSettings.set(keys[19], flagA ? "" : "");
        AppSettings.set(keys[22], flagB ? "" : "");

        AppSettings.set(keys[30], selectionKind);

        AppSettings.set(keys[12], formatValue);
        AppSettings.set(keys[17], yearValue);

        AppSettings.set(keys[42], useCurrentDate ? "" : "");

        // The date mode is stored as a marker, not as the label; refreshControls and
        // buildPanelThree read it back by comparing keys[13] with that marker.
        AppSettings.set(keys[13], dateKind.equals(labelDateModeA) ? "" : "");

        AppSettings.set(keys[28], flagC ? "" : "");
        AppSettings.set(keys[18], flagD ? "" : "");

        AppSettings.set(keys[21], secretValue);
        AppSettings.set(keys[24], codeValue);
        AppSettings.set(keys[26], labelValue);

        // Reaching this point means every value was written to AppSettings.
        return true;
    }

    /**
     * Process UI commands.
     * - Cancel closes the dialog without storing the settings.
     * - OK stores the settings and closes the dialog.
     * - Reset restores the defaults of all pages or of the current page.
     * @param evt selected button.
     */
    public void actionPerformed(ActionEvent evt) {
    	// rememberInputs decides whether a handled command returns at once or goes on to check the
    	// next command.
    	boolean rememberInputs = AppSettings.retryCount != 0;
    	
        // The command equals the button text, set by createButton.
        String command = evt.getActionCommand();

        // Close dialog using 'Cancel' button.
        if (command.equals(CMD_CANCEL)) {
            // Cancel stores nothing; the next openDialog reloads from AppSettings, so unsaved
            // edits are dropped.
            lockedInput = false;
            setVisible(false);
            result = 2;

            // Ignore 'OK' / 'Reset' commands.
            if (!rememberInputs) return;
        }

        // Close dialog using 'OK' button.
        if (command.equals(CMD_OK)) {
        	
        	// Save settings. If any problem occurred, stay in dialog.
            if (!saveSettings()) return;

            // The lock is cleared only after a successful save, so a failed locked save stays
            // locked.
            lockedInput = false;
            setVisible(false);
            // Tells the caller of openDialog that the settings were stored.
            result = 1;

            // Ignore 'Cancel' / 'Reset' commands.
            if (!rememberInputs) return;
        }

        // Restore defaults when 'Reset' button pressed.
        if (command.equals(CMD_RESET)) {
            // Reset also lifts the page-four lock, so a later OK skips the field checks.
            lockedInput = false;

            // Prepare message.
            String message = Strings.localize(keys[38]) + Strings.localize(keys[37]);

            // Display confirmation dialog before executing command.
            int selected = JOptionPane.showConfirmDialog(this, message,
                    Strings.localize(keys[39]), JOptionPane.YES_NO_CANCEL_OPTION);

            // YES resets all four pages, NO resets only currentPage, and Cancel or closing the
            // prompt falls to default and returns.
            switch (selected) {
                case JOptionPane.YES_OPTION:
                    // Reset all panels.
                    resetPage(0);
                    // Each resetPage call saves, reloads and refreshes on its own, so all four run
                    // the full reload when retryCount is zero.
                    resetPage(1);
                    resetPage(2);
                    resetPage(3);

                    // Repaint current panel.
                    currentPanel.revalidate();
                    currentPanel.repaint();

                    if (!rememberInputs) return;

                case JOptionPane.NO_OPTION:
                    // Reset only current page.
                    resetPage(currentPage);

                    // Repaint current panel.
                    currentPanel.revalidate();
                    // Execution then falls into default and returns.
                    currentPanel.repaint();

                default:
                    // Reached for Cancel, for a closed prompt and after the NO branch.
                    return;
            }
        }
    }

    /**
     * Display selected page.
     * @param num page index.
     */
    private void selectPage(int num) {
    	// rememberInputs changes how the switch below falls through.
    	boolean rememberInputs = AppSettings.retryCount != 0;
    	
        // currentPanel is null only during the first call from prepareDialog; otherwise the old
        // page is removed before the new one goes into the same layout slot.
        if (null != currentPanel) {
            getContentPane().remove(currentPanel);
        }

        // Any index is stored, including -1 when the list selection is cleared; such an index
        // matches no case, so the previous panel is simply added back.
        currentPage = num;

        // With retryCount zero, index 0..3 selects panelOne..panelFour.
        switch (currentPage) {
            case 0:
                currentPanel = panelOne;
                if (!rememberInputs) break;

            case 1:
                currentPanel = panelTwo;
                if (!rememberInputs) break;

            case 2:
                currentPanel = panelThree;
                if (!rememberInputs) break;

            case 3:
                currentPanel = panelFour;
                break;
        }

        // Uses the same layout constraint as prepareDialog, so the page replaces the previous one
        // in that region.
        getContentPane().add(currentPanel, keys[2]);
        // This fires valueChanged, which calls selectPage again with the same index; the list then
        // fires no further event because the selection no longer changes, so the recursion stops
        // there.
        pageList.setSelectedIndex(currentPage);

        // Update (a little ugly way) dialog window.
        currentPanel.revalidate();
        currentPanel.repaint();
    }

    /**
     * Display page from buttons list.
     */
    public void valueChanged(ListSelectionEvent lse) {
        // getValueIsAdjusting is not checked, so a drag may call selectPage several times; each
        // call with the same index leaves the same panel shown.
        selectPage(pageList.getSelectedIndex());
    }

    /**
     * Reverse changes made to given page and reload values.
     * @param index number of page
     */
    private void resetPage(int index) {
    	// Defaults are applied key by key for the given page. With retryCount zero each page case
    	// then saves, reloads the static values and refreshes the controls, and returns.
    	boolean rememberInputs = AppSettings.retryCount != 0;
    	
        switch (index) {
            case 0:
                // The same keys that page one's controls read and write in loadSettings and
                // saveSettings.
                AppSettings.applyDefault(keys[25]);
                AppSettings.applyDefault(keys[23]);
                AppSettings.applyDefault(keys[27]);
                AppSettings.applyDefault(keys[20]);
                AppSettings.applyDefault(keys[29]);

                AppSettings.applyDefault(keys[19]);
                AppSettings.applyDefault(keys[22]);
                if (!rememberInputs) {
                    // save comes before loadSettings so the reload reads the defaults just
                    // applied, and refreshControls runs last because it reads the reloaded static
                    // values.
                    AppSettings.save();
                    loadSettings();
                    refreshControls();
                    return;
                }

            case 1:
                // Second-page keys: selection kind and the two checkbox flags.
                AppSettings.applyDefault(keys[30]);
                AppSettings.applyDefault(keys[28]);
                AppSettings.applyDefault(keys[18]);
                if (!rememberInputs) {
                    AppSettings.save();
                    loadSettings();
                    refreshControls();
                    return;
                }

            case 2:
                // Date
                AppSettings.applyDefault(keys[12]);
                AppSettings.applyDefault(keys[13]);
                AppSettings.applyDefault(keys[17]);
                AppSettings.applyDefault(keys[42]);
                if (!rememberInputs) {
                    AppSettings.save();
                    loadSettings();
                    refreshControls();
                    return;
                }

            case 3:
                // The page-four text values; this case has no own return and continues into
                // default.
                AppSettings.applyDefault(keys[21]);
                AppSettings.applyDefault(keys[24]);
                AppSettings.applyDefault(keys[26]);

            // Also reached directly for an index outside 0..3, which then only saves, reloads and
            // refreshes without applying any default.
            default:
                AppSettings.save();
                loadSettings();
                refreshControls();
        }
    }

    /**
     * Refresh controls with values taken from recent user choices or default. 
     */
    private static void refreshControls() {
    	// Copies the static values into the existing controls. It needs every control to be built
    	// already; openDialog and prepareDialog call it only after buildPanels has run.
    	boolean rememberInputs = AppSettings.retryCount != 0;
    	
        // All-pages is chosen by comparing mode with the localized label; any other mode,
        // including both range keys, selects the range radio.
        boolean allPages = mode.equals(Strings.localize(keys[32]));

        allPagesRadio.setSelected(allPages);
        rangeRadio.setSelected(!allPages);

        // Copies, range values and unit label.
        copiesField.setText(Integer.toString(copies));

        // keys[35] shows rangeEnd with the second unit; any other mode shows rangeStart with the
        // first unit.
        if (mode.equals(keys[35])) {
            rangeField.setText(Integer.toString(rangeEnd));
            rangeUnitCombo.setSelectedItem(Strings.localize(keys[54]));

            if (rememberInputs) {
                rangeField.setText(Integer.toString(rangeStart));
                rangeUnitCombo.setSelectedItem(Strings.localize(keys[40]));
            }

        } else {
            rangeField.setText(Integer.toString(rangeStart));
            rangeUnitCombo.setSelectedItem(Strings.localize(keys[40]));
        }

        // Sort option
        sortCombo.setSelectedItem(sortOrder);
        // Crossed pairing again: optionCheckB shows flagA and optionCheckA shows flagB.
        optionCheckB.setSelected(flagA);
        optionCheckA.setSelected(flagB);


        // Selects the radio whose localized label equals selectionKind; a value matching none of
        // the three leaves radioNone selected.
        selection: {
            if (selectionKind.equals(Strings.localize(keys[33]))) {
                radioSimple.setSelected(true);
                if (!rememberInputs) break selection;
            }

            if (selectionKind.equals(Strings.localize(keys[34]))) {
                radioAdvanced.setSelected(true);
                if (!rememberInputs) break selection;
            }

            if (selectionKind.equals(Strings.localize(keys[31]))) {
                radioCustom.setSelected(true);
                if (rememberInputs) radioNone.setSelected(true);
            } else {
                radioNone.setSelected(true);
            }
        }

        // Date page elements
        boolean sortAsc = AppSettings.get(keys[13]).equals("");

        dateModeA.setSelected(sortAsc);
        dateModeB.setSelected(!sortAsc);

        // Load stored format.
        int index = DateFormats.indexOfPattern(AppSettings.get(keys[12]));

        // Select pattern. Update GUI if format isn't found, use default one.
        if (index != -1) {
            formatCombo.setSelectedIndex(index);

            if (rememberInputs) {
                formatCombo.setSelectedItem(DateFormats.getDefaultPattern(sortAsc));
            }

        } else {
            // Use default format.
            formatCombo.setSelectedItem(DateFormats.getDefaultPattern(sortAsc));
        }

        // The year also comes from AppSettings rather than yearValue.
        String currentYear = AppSettings.get(keys[17]);

        yearCombo.setSelectedItem(currentYear);

        checkFlagA.setSelected(flagC);
        checkFlagB.setSelected(flagD);

        // Restores the page-four text, including text kept in the static values by a rejected
        // save.
        secretField.setText(secretValue);
        codeField.setText(codeValue);
        labelField.setText(labelValue);
    }

    /**
     * Prepare dialog and it's UI elements.
     */
    private void prepareDialog() {
        // The fixed dialog size is scaled by AppEnvironment, for example 430 by 260 before
        // scaling.
        setResizable(false);
        setSize((int)AppEnvironment.applyScale(430.0F), (int)AppEnvironment.applyScale(260.0F));

        // Prepare page list
        Vector pages = new Vector();
        // Entry order defines the page indexes: 0 to panelOne through 3 to panelFour.
        pages.add(Strings.localize(keys[3]));
        pages.add(Strings.localize(keys[6]));
        pages.add(Strings.localize(keys[4]));
        pages.add(Strings.localize(keys[8]));

        pageList = new JList(pages);

        JScrollPane listScroll = new JScrollPane(pageList);

        // A fixed preferred size keeps the list column narrow next to the page area.
        listScroll.setPreferredSize(new Dimension(120, 40));
        listScroll.setAlignmentX(Component.LEFT_ALIGNMENT);

        // Text label above page list
        JPanel panelList = new JPanel();
        panelList.setLayout(new BoxLayout(panelList, BoxLayout.PAGE_AXIS));
        JLabel label = new JLabel(Strings.localize(keys[1]));

        label.setLabelFor(pageList);

        panelList.add(label);
        panelList.add(Box.createRigidArea(new Dimension(0, 5)));
        panelList.add(listScroll);
        panelList.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        // The pages must exist before selectPage(0) puts panelOne into the content pane.
        buildPanels();

        // Set first panel as active one.
        selectPage(0);

        // Prepare buttons.
        JButton cancelButton;
        JButton okButton;
        JButton resetButton;

        JPanel panelButtons = new JPanel();
        panelButtons.setLayout(new BoxLayout(panelButtons, BoxLayout.LINE_AXIS));
        panelButtons.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));

        panelButtons.add(Box.createHorizontalGlue());


        // Each button's text is also its action command, which actionPerformed matches.
        resetButton = createButton(CMD_RESET);

        cancelButton = createButton(CMD_CANCEL);
        okButton = createButton(CMD_OK);

        panelButtons.add(resetButton);
        panelButtons.add(Box.createRigidArea(new Dimension(10, 0)));

        panelButtons.add(okButton);
        panelButtons.add(Box.createRigidArea(new Dimension(10, 0)));
        panelButtons.add(cancelButton);

        Container pane = getContentPane();

        // The page area uses the constraint that selectPage reuses when it swaps panels.
        pane.add(panelList, keys[5]);
        pane.add(currentPanel, keys[2]);
        pane.add(panelButtons, keys[7]);

        // The listener is added after selectPage(0), so the initial setSelectedIndex does not call
        // back into selectPage.
        pageList.addListSelectionListener(this);

        // Consume "Ok" when ENTER pressed.
        getRootPane().setDefaultButton(okButton);

        // Update dialog form.
        refreshControls();
    }

    private void buildPanels() {
        // Supported locales get 30% wider rows; for example, if applyScale returns 220, the width
        // is 286 instead of 220.
        double widthScale = AppEnvironment.isSupportedLocale() ? 1.3 : 1.0;
        int rowHeight = 30;
        int compGap = 12;

        // All fixed panels share same width
        Dimension controlArea = new Dimension((int)(AppEnvironment.applyScale(220.f) * widthScale), rowHeight);

        // Each builder reads the static values loaded by loadSettings for the initial state of its
        // controls.
        buildPanelOne(controlArea, compGap);
        buildPanelTwo(controlArea, compGap);
        buildPanelThree(controlArea, compGap);

        // Builds panelFour, the locked form page.
        buildFormPanel(controlArea, compGap);
    }

    private void buildFormPanel(Dimension controlArea, int compGap) {

        // Two columns: panelA holds the labels and panelB the fields, and vertical struts keep
        // each label level with its field.
        panelFour = newPanel();

        int labelWidth = (int)AppEnvironment.applyScale(40.0F);
        int fieldWidth = (int)AppEnvironment.applyScale(180.0F);
        int panelHeight = (int)AppEnvironment.applyScale(150.0F);
        int vStrutHeight = (int)AppEnvironment.applyScale(10.0F);

        FormPanel panelA = new FormPanel(new Dimension(labelWidth, panelHeight), 1);
        FormPanel panelB = new FormPanel(new Dimension(fieldWidth, panelHeight), 1);
        FormPanel mainPanel = new FormPanel(new Dimension((int)controlArea.getWidth(), 200), 0);

        // A small top strut shifts the label column down to line up with the first field.
        panelA.addComponent(AppEnvironment.createVerticalStrut((int)AppEnvironment.applyScale(4.0F)));
        panelA.addLabel(Strings.localize(keys[11]));
        panelA.addComponent(AppEnvironment.createVerticalStrut(vStrutHeight));
        // The three text fields all share the same constructor arguments.
        secretField = new TextInput(this, null);

        panelB.addComponent(secretField);
        panelB.addComponent(AppEnvironment.createLargeVerticalStrut());

        panelA.addLabel(Strings.localize(keys[10]));
        panelA.addComponent(AppEnvironment.createVerticalStrut(vStrutHeight));
        codeField = new TextInput(this, null);

        panelB.addComponent(codeField);
        panelB.addComponent(AppEnvironment.createLargeVerticalStrut());

        panelA.addLabel(Strings.localize(keys[9]));
        labelField = new TextInput(this, null);

        panelB.addComponent(labelField);

        mainPanel.addComponent(panelA);
        mainPanel.addComponent(panelB);

        // Each page starts with a bold title and a gap of compGap before its content.
        panelFour.addComponents(new Component[] {
                createLabel(Strings.localize(keys[8])),
                Box.createVerticalStrut(compGap),
                mainPanel
        });
    }

    private void buildPanelOne(Dimension controlArea, int compGap) {
        // One FormPanel per row, all of the shared controlArea width.
        panelOne = newPanel();
        
        FormPanel panelCopies = new FormPanel(controlArea, 0);
        FormPanel panelRadios = new FormPanel(controlArea, 0);
        FormPanel panelCheckBoxA = new FormPanel(controlArea, 0);
        FormPanel panelCombo = new FormPanel(controlArea, 0);
        FormPanel panelCheckBoxB = new FormPanel(controlArea, 0);

        allPagesRadio = panelCopies.addRadioButton(Strings.localize(keys[32]), mode.equals(Strings.localize(keys[32])));

        // Append the suffix to the radio button text.
        StringBuffer markupText = new StringBuffer(allPagesRadio.getText());

        // The same keys[52] suffix is appended to both range radios' text.
        markupText.append(keys[52]);
        allPagesRadio.setText(markupText.toString());


        panelCopies.addLabel(Strings.localize(keys[57]));
        // The copies field is shown on the same row as the all-pages radio, which the X_AXIS
        // BoxLayout set below lays out horizontally.
        copiesField = panelCopies.addNumberField(Integer.toString(copies), 1, 100, 3);

        panelCopies.addLabel(Strings.localize(keys[51]));

        panelCopies.setLayout(new BoxLayout(panelCopies, BoxLayout.X_AXIS));

        // Check for wrong range values 0 ..
        if (rangeStart < 1) rangeStart = 0;
        // Values below 1 are shown as 0 on this page; saveSettings later raises them back to 1.
        if (rangeEnd < 1) rangeEnd = 0;

        // This initial state is overridden a few lines below, where rangeRadio becomes the inverse
        // of the all-pages choice.
        rangeRadio = panelRadios.addRadioButton(Strings.localize(keys[41]),
                mode.equals(keys[36]) || mode.equals(keys[35]));

        // Append the suffix to the radio button text.
        markupText = new StringBuffer(rangeRadio.getText());
        markupText.append(keys[52]);
        rangeRadio.setText(markupText.toString());

        panelRadios.addLabel(Strings.localize(keys[50]));
        
        Vector rangeVector = new Vector();
        rangeVector.add(Strings.localize(keys[40]));
        rangeVector.add(Strings.localize(keys[54]));

        String rangeLabel;
        String rangeValue;
        
        // Select previouse range and range kind.
        if (mode.equals(keys[35])) {
            // The shown number and unit follow the same rule as refreshControls, so a first build
            // and a refresh display alike.
            rangeValue = Integer.toString(rangeEnd);
            rangeLabel = Strings.localize(keys[54]);
            
        	if (AppSettings.retryCount != 0) {
	            rangeValue = Integer.toString(rangeStart);
	            rangeLabel = Strings.localize(keys[40]);
        	}
            
        } else {
            rangeValue = Integer.toString(rangeStart);
            rangeLabel = Strings.localize(keys[40]);
        }
        
        // The range field is built from the value chosen above.
        rangeField = panelRadios.addNumberField(rangeValue, 1, 100, 3);
        panelRadios.addLabel(" ");
        
        rangeUnitCombo = panelRadios.addComboBox(rangeVector, rangeLabel);

        // RangeUnitListener gets this dialog and reacts to unit changes; getRangeStart,
        // getRangeEnd and getRangeField are exposed at package level.
        rangeUnitCombo.addItemListener(new RangeUnitListener(this));

        // Exactly one of the two radios ends up selected, whatever mode holds.
        boolean allPages = mode.equals(Strings.localize(keys[32]));
        allPagesRadio.setSelected(allPages);
        rangeRadio.setSelected(!allPages);

        // Create group to handle radio buttons.
        rangeGroup = new ButtonGroup();
        // The group makes the two radios exclusive and lets saveSettings read the chosen one's
        // action command.
        rangeGroup.add(allPagesRadio);
        rangeGroup.add(rangeRadio);

        // optionCheckA starts from flagB, matching the crossed pairing.
        optionCheckA = panelCheckBoxA.addCheckBox(Strings.localize(keys[56]), flagB);

        Vector comboContent = new Vector();
        comboContent.add(Strings.localize(keys[49]));
        comboContent.add(Strings.localize(keys[55]));

        panelCombo.addLabel(Strings.localize(keys[58]));
        // The sort combo starts on the stored sortOrder.
        sortCombo = panelCombo.addComboBox(comboContent, sortOrder);
        panelCombo.addLabel(Strings.localize(keys[59]));


        // optionCheckB starts from flagA.
        optionCheckB = panelCheckBoxB.addCheckBox(Strings.localize(keys[60]), flagA);

        panelOne.addComponents(new Component[] {
                createLabel(Strings.localize(keys[53])),
                Box.createVerticalStrut(compGap),
                panelCopies,
                panelRadios,
                panelCheckBoxA,
                panelCombo,
                panelCheckBoxB
        });
    }

    private void buildPanelTwo(Dimension controlArea, int compGap) {
        // rememberInputs changes which icon text the labeled block below ends on.
        boolean rememberInputs = AppSettings.retryCount != 0;
    	
        panelTwo = newPanel();
        FormPanel panelRadios = new FormPanel(controlArea, 0);

        String optionNone = Strings.localize(keys[44]);
        String optionSimple = Strings.localize(keys[33]);
        String optionAdvanced = Strings.localize(keys[34]);
        String optionCustom = Strings.localize(keys[31]);

        // Stays as initialized when selectionKind matches none of the four options.
        String selectionText = "";

        iconText: {
            // The icon text follows the selection kind; with retryCount zero the first match ends
            // the block.
            if (selectionKind.equals(optionNone)) {
                selectionText = "";
                if (!rememberInputs) break iconText;
            }

            if (selectionKind.equals(optionSimple)) {
                selectionText = ExportOptionsDialog.selectionTextSimple;
                if (!rememberInputs) break iconText;
            }

            if (selectionKind.equals(optionAdvanced)) {
                selectionText = ExportOptionsDialog.selectionTextAdvanced;
                if (!rememberInputs) break iconText;
            }

            if (selectionKind.equals(optionCustom)) {
                selectionText = ExportOptionsDialog.selectionTextCustom;
            }
        }

        // The icon image is loaded from a path inside the application directory.
        iconLabel = panelRadios.addIconLabel(selectionText, new ImageIcon(AppEnvironment.getAppDir() + keys[48]));

        // Each radio starts selected when its label equals selectionKind.
        radioNone = panelRadios.addRadioButton(optionNone, selectionKind.equals(optionNone));
        radioSimple = panelRadios.addRadioButton(optionSimple, selectionKind.equals(optionSimple));
        radioAdvanced = panelRadios.addRadioButton(optionAdvanced, selectionKind.equals(optionAdvanced));
        radioCustom = panelRadios.addRadioButton(optionCustom, selectionKind.equals(optionCustom));

        // Create group to handle radio buttons.
        selectionGroup = new ButtonGroup();
        // The group makes the four choices exclusive, and saveSettings reads the selected one's
        // action command.
        selectionGroup.add(radioNone);
        selectionGroup.add(radioSimple);
        selectionGroup.add(radioAdvanced);
        selectionGroup.add(radioCustom);

        // Each radio has its own listener bound to this dialog; getIconLabel and the
        // getSelectionText getters are exposed at package level.
        radioNone.addActionListener(new PageNoneListener(this));
        radioSimple.addActionListener(new PageSimpleListener(this));
        radioAdvanced.addActionListener(new PageAdvancedListener(this));
        radioCustom.addActionListener(new PageCustomListener(this));

        FormPanel panelCheckA = new FormPanel(controlArea, 0);
        // The two checkboxes start from flagC and flagD.
        checkFlagA = panelCheckA.addCheckBox(Strings.localize(keys[45]), flagC);

        FormPanel panelCheckB = new FormPanel(controlArea, 0);
        checkFlagB = panelCheckB.addCheckBox(Strings.localize(keys[46]), flagD);

        // The radios are added directly, not wrapped in FormPanels, so they stack beneath the icon
        // label.
        panelTwo.addComponents(new Component[] {
                createLabel(Strings.localize(keys[47])),
                Box.createVerticalStrut(compGap),
                
                iconLabel,
                radioNone,
                radioSimple,
                radioAdvanced,
                radioCustom,
                
                panelCheckA,
                panelCheckB
        });
    }

    private void buildPanelThree(Dimension controlArea, int compGap) {
        // The page title uses the same string as the third page-list entry.
        panelThree = newPanel();

        panelThree.add(createLabel(Strings.localize(keys[4])));
        panelThree.add(Box.createVerticalStrut(compGap));

        panelThree.addLabel(Strings.localize(keys[15]));
        // Both radios start unselected; refreshControls selects one from the stored date mode
        // before the dialog is shown.
        dateModeA = panelThree.addRadioButton(labelDateModeA, false);
        dateModeB = panelThree.addRadioButton(labelDateModeB, false);

        // One listener serves both radios; refreshDates is the package-level entry that rebuilds
        // the format list.
        DateModeListener dateListener = new DateModeListener(this);
        dateModeA.addActionListener(dateListener);
        dateModeB.addActionListener(dateListener);

        // Create group to handle radio buttons.
        dateModeGroup = new ButtonGroup();
        dateModeGroup.add(dateModeA);
        dateModeGroup.add(dateModeB);

        // The initial format and year come from AppSettings, not from the static values.
        String dateFormat = AppSettings.get(keys[12]);
        String dateYear = AppSettings.get(keys[17]);

        // Create item list for specific combo.
        Date currentDate = Calendar.getInstance().getTime();
        // Chooses the same ascending variant that refreshControls derives from the stored marker.
        boolean sortAsc = AppSettings.get(keys[13]).equals("");
        // Each combo item is today's date formatted with one pattern, so positions line up with
        // the pattern indexes used by saveSettings.
        Vector formatList = DateFormats.formatAll(currentDate, sortAsc);

        FormPanel panelA = new FormPanel(controlArea, 0);
        // The combo starts on the stored pattern string.
        formatCombo = panelA.addComboBox(formatList, dateFormat);

        FormPanel panelB = new FormPanel(controlArea, 0);
        panelB.addLabel(keys[16]);
        yearCombo = panelB.addComboBox(Strings.yearItems, dateYear);
        // The listener is given the year selected at build time.
        yearCombo.addItemListener(new ComboSelectionListener(this, dateYear));

        panelThree.add(panelB);

        // Date format selection
        panelThree.add(panelA);
        panelThree.add(Box.createVerticalStrut(compGap));

        // Use current date
        FormPanel panelCheck = new FormPanel(controlArea, 0);
        // The checkbox is added to panelCheck and then to panelThree; a Swing component has one
        // parent, so the second add moves it to panelThree.
        useCurrentDateCheck = panelCheck.addCheckBox(keys[14], useCurrentDate);

        panelThree.add(useCurrentDateCheck);
    }

    private FormPanel newPanel() {
        // Every page uses the same 240 by 200 size and border, so switching pages keeps the layout
        // steady.
        FormPanel panel = new FormPanel(new Dimension(240, 200), 1);
        panel.setBorder(BorderFactory.createEmptyBorder(25, 10, 10, 10));
        return panel;
    }

    private JButton createButton(String name) {
        JButton button = new JButton(name);

        // The action command is the button text, which actionPerformed compares against.
        button.setActionCommand(name);
        button.addActionListener(this);

        return button;
    }

    private JLabel createLabel(String text) {
        JLabel label = new JLabel(text);

        // The same font family and size, made bold, for page titles.
        label.setFont(new Font(label.getFont().getName(), Font.BOLD, label.getFont().getSize()));

        return label;
    }

    /**
     * Sync formatCombo contents with the selected date mode.
     */
    private static void updateDateList() {
    	// Rebuilds the format list for today's date in the selected date mode and tries to keep
    	// the same position selected.
    	boolean rememberInputs = AppSettings.retryCount != 0;
    	
        // Called from loadSettings before the dialog exists, when formatCombo is still null; this
        // check makes that call do nothing.
        if (null != ExportOptionsDialog.formatCombo) {
            // Mode A selects the ascending variant, as in saveSettings.
            boolean ascSort = ExportOptionsDialog.dateModeA.isSelected();

            // Store currently selected element.
            int index = ExportOptionsDialog.formatCombo.getSelectedIndex();

            // Clearing the combo resets its selection, so the old index is read before this line.
            ExportOptionsDialog.formatCombo.removeAllItems();

            // Update item list on comboBox.
            Date currentDate = Calendar.getInstance().getTime();
            Iterator iterator = DateFormats.formatAll(currentDate, ascSort).iterator();

            // With retryCount zero, the loop adds every pattern, restores the old index and
            // returns. Example: index 2 in mode A selects entry 2 of the mode B list after a
            // switch.
            while (true) {
                if (iterator.hasNext()) {
                    String dateItem = (String)iterator.next();

                    // This action will cause item selection to change.
                    ExportOptionsDialog.formatCombo.addItem(dateItem);

                    if (rememberInputs) break;
                    continue;
                }

                // An index of -1 (nothing was selected) skips restoring and falls through to the
                // default pattern below.
                if (index != -1) {
                    ExportOptionsDialog.formatCombo.setSelectedIndex(index);
                    if (!rememberInputs) return;
                }
                break;
            }

            // Reached when no old index could be restored, or with retryCount non-zero.
            ExportOptionsDialog.formatCombo.setSelectedItem(DateFormats.getDefaultPattern(ascSort));
        }
    }

    /**
     * Package-level entry for listeners to rebuild the format list after the date mode changes.
     */
    static void refreshDates() {
        updateDateList();
    }

    /**
     * The range getters return the values from the last load or save, not the live field text.
     */
    static int getRangeStart() {
        return rangeStart;
    }

    static int getRangeEnd() {
        return rangeEnd;
    }

    static NumberField getRangeField() {
        return rangeField;
    }

    static JComboBox getYearCombo() {
        return yearCombo;
    }

    static String getSelectionTextSimple() {
        return selectionTextSimple;
    }

    static String getSelectionTextAdvanced() {
        return selectionTextAdvanced;
    }

    static String getSelectionTextCustom() {
        return selectionTextCustom;
    }

    static JLabel getIconLabel() {
        return iconLabel;
    }

    static Dimension getDefaultFieldSize() {
        return defaultFieldSize;
    }

    // Encoded strings
	private static String[] keys = new String[] {
			xorToString(xorToChars("")),
			xorToString(xorToChars("")),
			xorToString(xorToChars("")),
			xorToString(xorToChars("")),

			xorToString(xorToChars("")),
			xorToString(xorToChars("")),
			xorToString(xorToChars("")),
			xorToString(xorToChars("")),

			xorToString(xorToChars("")),
			xorToString(xorToChars("")),
			xorToString(xorToChars("")),
			xorToString(xorToChars("")),

			xorToString(xorToChars("")),
			xorToString(xorToChars("")),
			xorToString(xorToChars("")),
			xorToString(xorToChars("")),

			xorToString(xorToChars("")),
			xorToString(xorToChars("")),
			xorToString(xorToChars("")),
			xorToString(xorToChars("")),

			xorToString(xorToChars("")),
			xorToString(xorToChars("")),
			xorToString(xorToChars("")),
			xorToString(xorToChars("")),

			xorToString(xorToChars("")),
			xorToString(xorToChars("")),
			xorToString(xorToChars("")),
			xorToString(xorToChars("")),

			xorToString(xorToChars("")),
			xorToString(xorToChars("")),
			xorToString(xorToChars("")),
			xorToString(xorToChars("")),

			xorToString(xorToChars("")),
			xorToString(xorToChars("")),
			xorToString(xorToChars("")),
			xorToString(xorToChars("")),

			xorToString(xorToChars("")),
			xorToString(xorToChars("")),
			xorToString(xorToChars("")),
			xorToString(xorToChars("")),

			xorToString(xorToChars("")),
			xorToString(xorToChars("")),
			xorToString(xorToChars("")),
			xorToString(xorToChars("")),

			xorToString(xorToChars("")),
			xorToString(xorToChars("")),
			xorToString(xorToChars("")),
			xorToString(xorToChars("")),

			xorToString(xorToChars("")),
			xorToString(xorToChars("")),
			xorToString(xorToChars("")),
			xorToString(xorToChars("")),

			xorToString(xorToChars("")),
			xorToString(xorToChars("")),
			xorToString(xorToChars("")),
			xorToString(xorToChars("")),

			xorToString(xorToChars("")),
			xorToString(xorToChars("")),
			xorToString(xorToChars("")),
			xorToString(xorToChars("")),

			xorToString(xorToChars(""))
	};

    /**
     * First decoding step: a single character gets an extra mask.
     */
    private static char[] xorToChars(String text) {
        // toCharArray returns a new array, and that array is changed in place; only a
        // one-character input is changed here.
        char[] chars = text.toCharArray();

        if (chars.length == 1) {
            chars[0] ^= 2;
        }

        return chars;
    }

    /**
     * Second decoding step: each character is masked by a key cycling over five values.
     */
    private static String xorToString(char[] chars) {
        // Changes the array in place, position by position.
        for (int i = 0; i < chars.length; i++) {
            int mask;

            // The mask depends on the position modulo 5; for example, position 7 gives 7 % 5 = 2
            // and mask 84.
            switch (i % 5) {
                case 0:
                    mask = 12;
                    break;
                case 1:
                    mask = 74;
                    break;
                case 2:
                    mask = 84;
                    break;
                case 3:
                    mask = 16;
                    break;
                default:
                    mask = 2;
                    break;
            }

            chars[i] ^= mask;
        }

        // intern returns the canonical instance, so equal results share one String object; the
        // callers still compare with equals.
        return new String(chars).intern();
    }
}
