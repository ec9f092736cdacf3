/*
 * Shows a tabbed Swing window for paper size, orientation, margins, unit and numeric options and
 * print options, loading its values from AppSettings and writing them back through applyFields,
 * which onOk, onApply and onPrint each call. Paper sizes are parsed from an XML file with JDOM
 * into a static list that all instances share, and the last non-empty list is kept as a fallback.
 * Each instance holds the settings in fields: updateFields copies fields into widgets, and
 * applyFields copies widgets back into fields. Margins are converted between inches on screen and
 * points (72 per inch) in the fields and settings. showDialog builds the window once, reloads
 * settings on every open, and takes a fresh instance as the snapshot that restoreFromPrevious
 * copies back; static trigger methods give same-package code a way to run the private handlers.
 */
package com.brabeza.calc;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.WindowListener;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.xml.sax.InputSource;

/**
 * Page setup dialog: paper size, margins and print options, persisted
 * through AppSettings.
 */
public class PageSetupDialog {

    /**
     * Location of the paper-size XML that loadEntries opens: the backup directory joined with a
     * constant built by the same two-stage toChars/decode routine as the strings table. It is
     * static and computed once at class initialisation, so a later change of the backup directory
     * does not move it.
     */
    private static final String filePath = AppEnvironment.getBackupDir() +
            decode(toChars(""));

    // --------------
    // Member fields
    // --------------

    /** 0 = landscape, 1 = portrait */
    private int orientation = 0;

    /** PageSetup info */
    private double leftMargin = 0.0;
    /**
     * Margins are kept in points, at 72 points per inch: applyFields multiplies the inch values
     * typed by the user by 72, and updateFields divides by 72 for display, so a stored 36.0 shows
     * as "0.5".
     */
    private double topMargin = 0.0;
    /**
     * Printable height in points, computed by applyFields as height minus the top and bottom
     * margins; updateFields derives the bottom margin it shows from this value.
     */
    private double imageableHeight = 0.0;
    /**
     * Printable width in points; applyFields sets it to 0 whenever width is not positive, and
     * updateFields then shows a right margin of 0.
     */
    private double imageableWidth = 0.0;
    /**
     * Paper width and height come from the chosen PaperSize, swapped by applyFields when landscape
     * is selected, so width > height is what updateFields reads as landscape on the next open.
     */
    private double width = 0.0;
    private double height = 0.0;
    /**
     * Combo index kept as text, read from the setting that applyFields writes under strings[5]; it
     * only changes when loadSettings or restoreFromPrevious runs, not in applyFields itself.
     */
    private String paperSizeIndex = "";
    /**
     * Snapshot created by showDialog after the window is shown; its constructor reloads every
     * value from AppSettings, and restoreFromPrevious copies those values back into this instance.
     */
    private PageSetupDialog previous = null;
    /**
     * Mode chooser: equal to the localized strings[30] in fixed mode, strings[17] when the second
     * unitCombo entry is chosen, and strings[32] for the first; updateFields compares against the
     * first two to pick radio button and combo index.
     */
    private String unit = "";
    /**
     * Number taken from fixedField; it is filled only when fixedRadio is selected, but
     * updateFields always shows it in fixedField.
     */
    private int precision = 0;
    /**
     * fixedValue receives scaleField when unitCombo index 0 is chosen, scaleValue when index 1 is
     * chosen; the unused one keeps its earlier value and is still written to settings.
     */
    private int fixedValue = 0;
    private int scaleValue = 0;
    /**
     * Holds the footerCombo selection: applyFields stores the selected item here and updateFields
     * selects it again by equality.
     */
    private String paperName = "";
    /**
     * Mirror of collateCheck, set by applyFields and shown by updateFields.
     */
    private boolean printFlag = false;
    /**
     * Mirror of headerCheck, set by applyFields and shown by updateFields.
     */
    private boolean showHeader = false;
    /**
     * Paper-size list shared by every instance; each loadEntries call replaces it, and both
     * getEntryNames and applyFields index into it, so combo position i means entries.get(i).
     */
    private static ArrayList entries = null;
    /**
     * Last non-empty list loaded; loadEntries returns it without an error dialog when the XML file
     * cannot be opened.
     */
    private static ArrayList cachedEntries = null;
    /**
     * The dialog window, created on the first showDialog call and then only hidden and shown
     * again, so its widgets and listeners persist across opens.
     */
    private JFrame frame = null;
    /**
     * Frame passed to the latest showDialog call; closeDialog revalidates and repaints it after
     * hiding the dialog.
     */
    private JFrame parentFrame = null;

    // Dialog components
    JComboBox paperCombo;
    /**
     * Margin fields hold inches as plain decimal text; applyFields reads them with
     * Double.parseDouble and converts to points.
     */
    JTextField leftMarginField;
    JTextField topMarginField;
    JTextField rightMarginField;
    JTextField bottomMarginField;
    JRadioButton portraitButton;
    JRadioButton landscapeButton;
    /**
     * fixedRadio and scaleRadio share one ButtonGroup, so selecting one clears the other;
     * applyFields tests fixedRadio first.
     */
    JRadioButton fixedRadio;
    JRadioButton scaleRadio;
    JTextField fixedField;
    JTextField scaleField;
    /**
     * unitCombo index 0 routes scaleField into fixedValue and index 1 into scaleValue; the item
     * order built in buildPanel must keep that mapping.
     */
    JComboBox unitCombo;
    JCheckBox headerCheck;
    /**
     * footerCombo holds two localized strings; its selection becomes paperName.
     */
    JComboBox footerCombo;
    /**
     * collateCheck state is copied into printFlag by applyFields.
     */
    JCheckBox collateCheck;

    /**
     * Encoded string constants
     */
    private static String[] strings = {decode(toChars("")), decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")), decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")), decode(toChars("")),
            decode(toChars("")), decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")), decode(toChars("")),
            decode(toChars("")), decode(toChars("")),
            decode(toChars("")), decode(toChars("")),
            decode(toChars("")), decode(toChars("")),
            decode(toChars("")), decode(toChars("")),
            decode(toChars("")), decode(toChars("")),
            decode(toChars("")), decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")), decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")), decode(toChars("")),
            decode(toChars("")), decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")), decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")), decode(toChars("")),
            decode(toChars("")), decode(toChars("")),
            decode(toChars("")), decode(toChars("")), decode(toChars("")),
            decode(toChars("")), decode(toChars("")),
            decode(toChars(""))};

    /** The default constructor */
    public PageSetupDialog() {
        // Loading here means every new instance starts from the persisted values, which showDialog
        // relies on when it builds the snapshot; it also re-reads the paper-size file each time.
        loadSettings();
    }

    /**
     * Load entries in paperSizes
     * @return List of PaperSize entries
     */
    public static ArrayList loadEntries() {

        final boolean DEBUG = Config.debug;

        /* Cleanup paperSizes arrayList */
        entries = new ArrayList();

        // The outer try catches any failure while parsing, including a NumberFormatException from
        // a bad width or height; entries already added stay in the list and, if there are any,
        // become the new cache.
        try {

            // Open the file
            FileReader fstream = null;
            // A FileNotFoundException is handled separately so a previously loaded list can be
            // reused quietly; only when no cache exists does the user see an error, and the empty
            // list is returned without touching the cache.
            try {
                fstream = new FileReader(filePath);
            } catch (FileNotFoundException e) {
                if (cachedEntries != null && cachedEntries.size() > 0) {
                    entries = cachedEntries;
                    return entries;
                }

                // The error message is the file path followed by the text in strings[70]; it is
                // both shown to the user and logged under the title strings[72].
                String message = filePath + strings[70];
                MessageDialogs.showError(message);

                reportError(strings[72], message);
                return entries;
            }

            // The open reader is wrapped in a SAX InputSource so SAXBuilder parses from it; the
            // features set next stop the parser from fetching external general or parameter
            // entities.
            InputSource sourceFile = new InputSource(fstream);
            SAXBuilder builder = new SAXBuilder();
            // Do not resolve external entities
            builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
            builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            // build parses the whole file before any entry is read; a malformed document throws
            // and lands in the outer catch, leaving entries empty and the cache unchanged.
            Document doc = builder.build(sourceFile);
            Element root = doc.getRootElement();

            // Do processing for all Element
            List children = root.getChildren(strings[64]);
            // getChildren with a name returns only direct children of the root that carry that
            // element name (strings[64]), in document order, which becomes the combo order.
            int numChildren = children.size();

            readChildren: {
                for (int i = 0; i < numChildren; i++) {
                    Element child = (Element) children.get(i);
                    Attribute att = child.getAttribute(strings[71]);
                    if (DEBUG)
                        break readChildren;
                    // Each attribute lookup returns null when the attribute is absent, and the
                    // code maps that to an empty string rather than failing at this step.
                    String paperID = (att != null) ? att.getValue() : "";
                    if (DEBUG)
                        paperID = "";

                    String name = "";
                    att = child.getAttribute(strings[66]);
                    // The name attribute (strings[66]) becomes the text shown in paperCombo
                    // through getEntryNames.
                    name = (att != null) ? att.getValue() : "";
                    if (DEBUG)
                        name = "";

                    String tempStr = "";
                    att = child.getAttribute(strings[68]);
                    tempStr = (att != null) ? att.getValue() : "";
                    if (DEBUG) {
                        tempStr = "";
                    }
                    // Integer.parseInt throws NumberFormatException on an empty or non-numeric
                    // value, so an entry missing its width attribute (strings[68]) ends the loop;
                    // for example, with the third of five entries lacking width, two entries are
                    // kept.
                    int width = Integer.parseInt(tempStr);

                    tempStr = "";
                    att = child.getAttribute(strings[69]);
                    tempStr = (att != null) ? att.getValue() : "";
                    if (DEBUG) {
                        tempStr = "";
                    }
                    // Height (strings[69]) is parsed the same way; both dimensions are whole
                    // numbers and are later used as point values next to the margins.
                    int height = Integer.parseInt(tempStr);

                    // Entries are appended in file order, so the index written by applyFields
                    // points back to the same entry as long as the file is unchanged.
                    PaperSize entry = new PaperSize(paperID, name, width, height);
                    entries.add(entry);
                    if (DEBUG)
                        break;
                } //end of for i
                // Logged only after the loop completes, recording the count of entries read after
                // the text in strings[65].
                reportError(strings[72], strings[65] + entries.size());
            }

        } catch (Exception ste) {
            // Any parse or read failure is shown to the user with the exception message, then
            // logged with the message and exception class name joined by strings[13].
            String message = ste.getMessage();
            MessageDialogs.showError(message);

            reportError(strings[72], strings[67] + ste.getMessage() +
                    strings[13] + ste.getClass().getName());
        }

        // Only a non-empty result replaces the cache, so a failed or empty read never erases the
        // fallback; for example, a first load of five entries stays available if the file later
        // disappears.
        if (entries != null && entries.size() > 0) {
            cachedEntries = entries;
        }

        // The returned list is the static entries field itself, never null: it is either a fresh
        // ArrayList or the non-null cache.
        return entries;
    }

    // ---------------
    // JavaBeans
    // ---------------

    /** Helper Method - Get the orientation value (0 = landscape, 1 = portrait) */
    public int getOrientation() {
        return orientation;
    }

    /** Helper Method - Set the orientation value (0 = landscape, 1 = portrait) */
    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    /** Helper Method - Get left margin */
    public double getLeftMargin() {
        // These getters are what restoreFromPrevious reads from the snapshot instance.
        return this.leftMargin;
    }

    /** Helper Method - Get top margin */
    public double getTopMargin() {
        return this.topMargin;
    }

    /** Helper Method - Get imageable height */
    public double getImageableHeight() {
        return this.imageableHeight;
    }

    /** Helper Method - Get imageable width */
    public double getImageableWidth() {
        return this.imageableWidth;
    }

    /** Helper Method - Get paper height */
    public double getHeight() {
        return this.height;
    }

    /** Helper Method - Get paper width */
    public double getWidth() {
        return this.width;
    }

    /** Helper Method - Get paper size index */
    public String getPaperSizeIndex() {
        return this.paperSizeIndex;
    }

    /** Helper Method - Get unit type */
    public String getUnit() {
        return this.unit;
    }

    /** Helper Method - Get precision value */
    public int getPrecision() {
        return this.precision;
    }

    /** Helper Method - Get fixed value */
    public int getFixedValue() {
        return this.fixedValue;
    }

    /** Helper Method - Get scalevalue */
    public int getScaleValue() {
        return this.scaleValue;
    }

    /** Helper Method - Get paper name */
    public String getPaperName() {
        return this.paperName;
    }

    /** Helper Method - Get print flag */
    public boolean getPrintFlag() {
        return this.printFlag;
    }

    /** Helper Method - Do we need to show header */
    public boolean getShowHeader() {
        return this.showHeader;
    }

    /** Helper Method - Hide dialog */
    public void closeDialog() {
        // Hide own dialog
        if (null != frame) {
            // Hiding instead of disposing keeps the frame and its widgets for the next showDialog,
            // which only builds them while frame is null.
            frame.setVisible(false);
        }

        if (null != parentFrame) {
            // Revalidate & repaint parent
            parentFrame.validate();
            // validate and repaint let the parent lay out and redraw after the dialog disappears.
            parentFrame.repaint();
        }
    }

    /**
     * Helper Method - Show Page Setup Dialog
     * @param frame Parent frame
     * @return always 0
     */
    public int showDialog(JFrame frame) {

        // Remember parent
        this.parentFrame = frame;

        // The window is built only once; later calls reuse it and just reload and redisplay the
        // values.
        if (this.frame == null) {
            // Setup the gui
            JPanel dialogPane = null;

            // Build background frame
            this.frame = new JFrame(Strings.localize(strings[34]));

            // Setup frame attributes
            this.frame.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

            // The icon image is loaded from the application directory joined with strings[35].
            Image iconImage = (new ImageIcon(AppEnvironment.getAppDir() +
                    strings[35])).getImage();
            this.frame.setIconImage(iconImage);

            // The window listener receives this instance so window events can reach the dialog's
            // own handling.
            WindowListener wndCloser = new WindowCloseListener(this);
            this.frame.addWindowListener(wndCloser);

            // buildPanel creates all widgets and ends with updateFields, which needs the fields
            // loaded; the constructor's loadSettings has already done that.
            dialogPane = buildPanel();
            this.frame.setContentPane(dialogPane);

            // Position relative to the main frame
            double offset = 35.0;
            // The dialog opens 35 pixels right of and below the main window; a main window at
            // (100, 200) gives a dialog at (135, 235).
            Point pt = MainFrame.instance.getLocation();

            double x = pt.getX();
            double y = pt.getY();
            this.frame.setLocation((int) (x + offset), (int) (y + offset));

            // Wider frame for supported locales
            double localeBonus = 1;
            // Supported locales get a window 20 percent wider; only the width uses this factor.
            if (AppEnvironment.isSupportedLocale()) {
                localeBonus = 1.2;
            }

            // Both sizes scale with AppEnvironment.getScale; at scale 1.0 and factor 1.2 the
            // window is 420 by 290 pixels, and the cast truncates fractions.
            int sizeX = (int) (350.0f * AppEnvironment.getScale() * localeBonus);
            int sizeY = (int) (290.0f * AppEnvironment.getScale());
            this.frame.setSize(sizeX, sizeY);
        }

        // Reloading on every open discards edits that were never applied and shows what
        // AppSettings currently holds.
        loadSettings();
        updateFields();

        /* Show frame */
        this.frame.setVisible(true);
        // validate after showing lays out the content pane with the final window size.
        this.frame.validate();

        // Save previous state for Cancel option
        this.previous = new PageSetupDialog();

        // The result carries no information; callers get 0 whatever happens.
        return 0;
    }

    /**
     * Builds the combo items in list order so item i matches entries.get(i); a Vector is used
     * because JComboBox has a constructor taking one. An empty list yields an empty combo.
     */
    private Vector getEntryNames() {

        final boolean DEBUG = Config.debug;

        Vector retVal = new Vector();

        int numEntries = entries.size();
        for (int i = 0; i < numEntries; i++) {
            PaperSize paperSize = (PaperSize) entries.get(i);
            if (DEBUG)
                break;
            retVal.add(paperSize.getName());
        }

        return retVal;
    }

    /**
     * Method to build the main panel for the dialog
     * @return JPanel - the dialog panel
     */
    private JPanel buildPanel() {

        // ---------------------------------
        // General Tab Panel
        // ---------------------------------
        JPanel generalTab = null;
        GridBagLayout generalTabLayout = null;
        GridBagConstraints generalTabConstraints = null;

        // ------------------------------------------
        // Orientation Panel
        // ------------------------------------------
        JPanel orientationPanel = null;
        ButtonGroup radioButtonGroup = null;
        GridBagLayout orientationPanelLayout = null;
        GridBagConstraints orientationPanelConstraints = null;

        // ---------------------------------------
        // Fixed Panel
        // ---------------------------------------
        JPanel fixedPanel = null;
        GridBagLayout fixedPanelLayout = null;
        GridBagConstraints fixedPanelConstraints = null;


        // ----------------------------------------
        // Scale Panel
        // ----------------------------------------
        JPanel scalePanel = null;
        GridBagLayout scalePanelLayout = null;
        GridBagConstraints scalePanelConstraints = null;

        // -----------------------------------
        // Margins Panel
        // -----------------------------------
        JPanel marginsTab = null;
        GridBagLayout marginsTabLayout = null;
        GridBagConstraints marginsTabConstraints = null;

        // ------------------------------------
        // Options Tab Panel
        // ------------------------------------
        JPanel optionsTab = null;
        GridBagLayout optionsTabLayout = null;
        GridBagConstraints optionsTabConstraints = null;

        // -----------------------------------
        // Footers Panel
        // -----------------------------------
        JPanel footerPanel = null;
        GridBagLayout footerPanelLayout = null;
        GridBagConstraints footerPanelConstraints = null;

        // ----------------------------------
        // Main Panel (Tab Container)
        // ----------------------------------
        JPanel mainPanel = null;
        GridBagLayout mainPanelLayout = null;
        GridBagConstraints mainPanelConstraints = null;

        // Tab Panel
        JTabbedPane tabPanel = null;

        // Bottom button panel
        JPanel bottomButtonsPanel = null;
        GridBagLayout bottomButtonsPanelLayout = null;
        GridBagConstraints bottomButtonsPanelConstraints = null;

        // ------------------
        // Create Main Panel
        // ------------------

        // Create a new mainPanel which will hold the tab
        mainPanel = new JPanel();

        // mainPanel has two rows: the tabbed pane in row 0 and the button row in row 1.
        mainPanelLayout = new GridBagLayout();
        mainPanelConstraints = new GridBagConstraints();
        mainPanel.setLayout(mainPanelLayout);

        // -------------------
        // Create Tab Panel
        // -------------------

        // Create a new tabPanel which will hold the internal tabs
        tabPanel = new JTabbedPane();

        // ------------------
        // Create General Tab
        // ------------------

        // Create a new tab
        generalTab = new JPanel();

        // Create Button group (for radiobuttons)
        radioButtonGroup = new ButtonGroup();

        // Create a GridBagLayout grid
        generalTabLayout = new GridBagLayout();
        // The general tab uses column 1 for labels and radio buttons and column 2 for the matching
        // controls, over rows 1 to 5.
        generalTabConstraints = new GridBagConstraints();

        // Set the layout
        generalTab.setLayout(generalTabLayout);

        /* Label in row 1 */
        JLabel paperLabel = new JLabel(Strings.localize(strings[59]));
        // GridBagLayout.setConstraints stores a copy, so the same constraints object is reset
        // field by field and reused for each component.
        generalTabConstraints.gridx = 1;
        generalTabConstraints.gridy = 1;
        generalTabConstraints.gridwidth = 1;
        generalTabConstraints.gridheight = 1;
        generalTabConstraints.fill = GridBagConstraints.NONE;
        generalTabConstraints.weightx = 0.0;
        generalTabConstraints.weighty = 0.0;
        generalTabConstraints.anchor = GridBagConstraints.WEST;
        generalTabConstraints.insets = new Insets(15, 5, 0, 0);
        generalTabLayout.setConstraints(paperLabel, generalTabConstraints);
        generalTab.add(paperLabel);

        /* Label in row 2 */
        JLabel paperSizeLabel = new JLabel(Strings.localize(strings[41]));
        generalTabConstraints.gridx = 1;
        generalTabConstraints.gridy = 2;
        generalTabConstraints.gridwidth = 1;
        generalTabConstraints.gridheight = 1;
        generalTabConstraints.fill = GridBagConstraints.NONE;
        generalTabConstraints.weightx = 0.0;
        generalTabConstraints.weighty = 0.0;
        generalTabConstraints.anchor = GridBagConstraints.WEST;
        generalTabConstraints.insets = new Insets(10, 5, 0, 0);
        generalTabLayout.setConstraints(paperSizeLabel, generalTabConstraints);
        generalTab.add(paperSizeLabel);

        /* Label in row 3 */
        JLabel firstPageLabel = new JLabel(Strings.localize(strings[63]));
        generalTabConstraints.gridx = 1;
        generalTabConstraints.gridy = 3;
        generalTabConstraints.gridwidth = 1;
        generalTabConstraints.gridheight = 1;
        generalTabConstraints.fill = GridBagConstraints.NONE;
        generalTabConstraints.weightx = 0.0;
        generalTabConstraints.weighty = 0.0;
        generalTabConstraints.anchor = GridBagConstraints.WEST;
        generalTabConstraints.insets = new Insets(10, 5, 0, 0);
        generalTabLayout.setConstraints(firstPageLabel, generalTabConstraints);
        generalTab.add(firstPageLabel);

        /* Initialize paperCombo with Entries */
        paperCombo = new JComboBox(getEntryNames());
        generalTabConstraints.gridx = 2;
        generalTabConstraints.gridy = 1;
        generalTabConstraints.gridwidth = 1;
        generalTabConstraints.gridheight = 1;
        generalTabConstraints.fill = GridBagConstraints.NONE;
        generalTabConstraints.weightx = 0.0;
        generalTabConstraints.weighty = 0.0;
        generalTabConstraints.anchor = GridBagConstraints.WEST;
        generalTabConstraints.insets = new Insets(15, 0, 0, 0);
        generalTabLayout.setConstraints(paperCombo, generalTabConstraints);
        generalTab.add(paperCombo);

        /* Create the fixedRadio */
        fixedRadio = new JRadioButton(Strings.localize(strings[36]) + " ");
        radioButtonGroup.add(fixedRadio);
        generalTabConstraints.gridx = 1;
        generalTabConstraints.gridy = 4;
        generalTabConstraints.gridwidth = 1;
        generalTabConstraints.gridheight = 1;
        generalTabConstraints.fill = GridBagConstraints.NONE;
        generalTabConstraints.weightx = 0.0;
        generalTabConstraints.weighty = 0.0;
        generalTabConstraints.anchor = GridBagConstraints.WEST;
        generalTabConstraints.insets = new Insets(10, 15, 0, 0);
        generalTabLayout.setConstraints(fixedRadio, generalTabConstraints);
        generalTab.add(fixedRadio);

        /* Create the scaleRadio */
        scaleRadio = new JRadioButton(Strings.localize(strings[39]));
        // Scale mode is the default until updateFields sets the radio buttons from unit.
        scaleRadio.setSelected(true);
        radioButtonGroup.add(scaleRadio);
        generalTabConstraints.gridx = 1;
        generalTabConstraints.gridy = 5;
        generalTabConstraints.gridwidth = 1;
        generalTabConstraints.gridheight = 1;
        generalTabConstraints.fill = GridBagConstraints.NONE;
        generalTabConstraints.weightx = 0.0;
        generalTabConstraints.weighty = 0.0;
        generalTabConstraints.anchor = GridBagConstraints.WEST;
        generalTabConstraints.insets = new Insets(3, 15, 20, 0);
        generalTabLayout.setConstraints(scaleRadio, generalTabConstraints);
        generalTab.add(scaleRadio);

        // -----------------------------------------------
        // Create orientation panel
        // --------------------------
        orientationPanel = new JPanel();
        // A separate ButtonGroup keeps the orientation choice independent of the fixed/scale
        // choice.
        radioButtonGroup = new ButtonGroup();
        orientationPanelLayout = new GridBagLayout();
        orientationPanelConstraints = new GridBagConstraints();
        orientationPanel.setLayout(orientationPanelLayout);

        /* Create Portrait button */
        portraitButton = new JRadioButton(Strings.localize(strings[47]));
        // Portrait is selected by default; updateFields replaces this with width > height.
        portraitButton.setSelected(true);
        radioButtonGroup.add(portraitButton);
        // Portrait spans columns 0 to 2 and landscape starts at column 3 with a 15-pixel left
        // inset; both have weightx 1.0, so they share extra width.
        orientationPanelConstraints.gridx = 0;
        orientationPanelConstraints.gridy = 0;
        orientationPanelConstraints.gridwidth = 3;
        orientationPanelConstraints.gridheight = 1;
        orientationPanelConstraints.fill = GridBagConstraints.NONE;
        orientationPanelConstraints.weightx = 1.0;
        orientationPanelConstraints.weighty = 0.0;
        orientationPanelConstraints.anchor = GridBagConstraints.WEST;
        orientationPanelLayout.setConstraints(portraitButton,
                orientationPanelConstraints);
        orientationPanel.add(portraitButton);

        /* Create Landscape button */
        landscapeButton = new JRadioButton(Strings.localize(strings[44]));
        radioButtonGroup.add(landscapeButton);
        orientationPanelConstraints.gridx = 3;
        orientationPanelConstraints.gridy = 0;
        orientationPanelConstraints.gridwidth = 2;
        orientationPanelConstraints.gridheight = 1;
        orientationPanelConstraints.fill = GridBagConstraints.NONE;
        orientationPanelConstraints.weightx = 1.0;
        orientationPanelConstraints.weighty = 0.0;
        orientationPanelConstraints.anchor = GridBagConstraints.WEST;
        orientationPanelConstraints.insets = new Insets(0, 15, 0, 0);
        orientationPanelLayout.setConstraints(landscapeButton,
                orientationPanelConstraints);
        orientationPanel.add(landscapeButton);

        /* Add orientationPanel into GeneralTab */
        generalTabConstraints.gridx = 2;
        generalTabConstraints.gridy = 2;
        generalTabConstraints.gridwidth = 1;
        generalTabConstraints.gridheight = 1;
        generalTabConstraints.fill = GridBagConstraints.NONE;
        generalTabConstraints.weightx = 0.0;
        generalTabConstraints.weighty = 0.0;
        generalTabConstraints.anchor = GridBagConstraints.NORTHWEST;
        generalTabConstraints.insets = new Insets(10, 0, 0, 0);
        generalTabLayout.setConstraints(orientationPanel,
                generalTabConstraints);
        generalTab.add(orientationPanel);

        // ------------------------------------------------
        /* Create fixedPanel */
        fixedPanel = new JPanel();
        fixedPanelLayout = new GridBagLayout();
        fixedPanelConstraints = new GridBagConstraints();
        fixedPanel.setLayout(fixedPanelLayout);

        /* Create fixedField */
        fixedField = new JTextField();
        // fixedField fills horizontally with weightx 1.0 so it takes the spare width, and its
        // label follows in column 1.
        fixedPanelConstraints.gridx = 0;
        fixedPanelConstraints.gridy = 0;
        fixedPanelConstraints.gridwidth = 1;
        fixedPanelConstraints.gridheight = 1;
        fixedPanelConstraints.fill = GridBagConstraints.HORIZONTAL;
        fixedPanelConstraints.weightx = 1.0;
        fixedPanelConstraints.weighty = 0.0;
        fixedPanelConstraints.anchor = GridBagConstraints.WEST;
        fixedPanelConstraints.insets = new Insets(0, 5, 0, 0);
        fixedPanelLayout.setConstraints(fixedField, fixedPanelConstraints);
        fixedPanel.add(fixedField);

        /* Create fixedLabel */
        JLabel fixedLabel = new JLabel(Strings.localize(strings[49]));
        fixedPanelConstraints.gridx = 1;
        fixedPanelConstraints.gridy = 0;
        fixedPanelConstraints.gridwidth = 1;
        fixedPanelConstraints.gridheight = 1;
        fixedPanelConstraints.fill = GridBagConstraints.NONE;
        fixedPanelConstraints.weightx = 0.0;
        fixedPanelConstraints.weighty = 0.0;
        fixedPanelConstraints.anchor = GridBagConstraints.WEST;
        fixedPanelConstraints.insets = new Insets(0, 5, 0, 0);
        fixedPanelLayout.setConstraints(fixedLabel, fixedPanelConstraints);
        fixedPanel.add(fixedLabel);

        /* Add fixedPanel to generalTab */
        generalTabConstraints.gridx = 2;
        generalTabConstraints.gridy = 4;
        generalTabConstraints.gridwidth = 1;
        generalTabConstraints.gridheight = 1;
        generalTabConstraints.fill = GridBagConstraints.HORIZONTAL;
        generalTabConstraints.weightx = 0.0;
        generalTabConstraints.weighty = 0.0;
        generalTabConstraints.anchor = GridBagConstraints.NORTHWEST;
        generalTabConstraints.insets = new Insets(10, 0, 0, 0);
        generalTabLayout.setConstraints(fixedPanel, generalTabConstraints);
        generalTab.add(fixedPanel);

        // -----------------------------------------------------------------
        // Create scale panel
        // --------------------------
        scalePanel = new JPanel();
        scalePanelLayout = new GridBagLayout();
        scalePanelConstraints = new GridBagConstraints();
        scalePanel.setLayout(scalePanelLayout);

        /* Create scaleField */
        scaleField = new JTextField();
        // scaleField and unitCombo share one row, each with weightx 1.0, so extra width is split
        // between them.
        scalePanelConstraints.gridx = 0;
        scalePanelConstraints.gridy = 0;
        scalePanelConstraints.gridwidth = 1;
        scalePanelConstraints.gridheight = 1;
        scalePanelConstraints.fill = GridBagConstraints.HORIZONTAL;
        scalePanelConstraints.weightx = 1.0;
        scalePanelConstraints.weighty = 0.0;
        scalePanelConstraints.anchor = GridBagConstraints.WEST;
        scalePanelConstraints.insets = new Insets(0, 5, 20, 0);
        scalePanelLayout.setConstraints(scaleField, scalePanelConstraints);
        scalePanel.add(scaleField);

        /* Create unitCombo */
        final String[] unitComboItems = {
                Strings.localize(strings[56]), Strings.localize(strings[43])
        };
        // Item 0 (strings[56]) maps to fixedValue and item 1 (strings[43]) to scaleValue in
        // applyFields and updateFields.
        unitCombo = new JComboBox(unitComboItems);
        scalePanelConstraints.gridx = 1;
        scalePanelConstraints.gridy = 0;
        scalePanelConstraints.gridwidth = 1;
        scalePanelConstraints.gridheight = 1;
        scalePanelConstraints.fill = GridBagConstraints.HORIZONTAL;
        scalePanelConstraints.weightx = 1.0;
        scalePanelConstraints.weighty = 0.0;
        scalePanelConstraints.anchor = GridBagConstraints.WEST;
        scalePanelConstraints.insets = new Insets(0, 5, 20, 0);
        scalePanelLayout.setConstraints(unitCombo, scalePanelConstraints);
        scalePanel.add(unitCombo);

        /* Add scalePanel to generalTab */
        generalTabConstraints.gridx = 2;
        generalTabConstraints.gridy = 5;
        generalTabConstraints.gridwidth = 1;
        generalTabConstraints.gridheight = 1;
        generalTabConstraints.fill = GridBagConstraints.HORIZONTAL;
        generalTabConstraints.weightx = 0.0;
        generalTabConstraints.weighty = 0.0;
        generalTabConstraints.anchor = GridBagConstraints.NORTHWEST;
        generalTabConstraints.insets = new Insets(3, 0, 0, 0);
        generalTabLayout.setConstraints(scalePanel, generalTabConstraints);
        generalTab.add(scalePanel);

        /* Add generalTab to tabPanel */
        tabPanel.addTab(Strings.localize(strings[37]), generalTab);

        // ------------------
        // Create Margins Tab
        // ------------------

        // Create a new tab
        marginsTab = new JPanel();

        // Create a GridBagLayout grid
        marginsTabLayout = new GridBagLayout();
        // The margins grid places the left and top labels in column 2 with fields from column 4,
        // and the right and bottom labels in column 7 with fields from column 9, over rows 2 and 3
        // under a header in row 1.
        marginsTabConstraints = new GridBagConstraints();

        // Set the layout
        marginsTab.setLayout(marginsTabLayout);

        /* Header label */
        JLabel marginLabel = new JLabel(Strings.localize(strings[55]));
        marginsTabConstraints.gridx = 2;
        marginsTabConstraints.gridy = 1;
        marginsTabConstraints.gridwidth = 5;
        marginsTabConstraints.gridheight = 1;
        marginsTabConstraints.fill = GridBagConstraints.NONE;
        marginsTabConstraints.weightx = 0.0;
        marginsTabConstraints.weighty = 0.0;
        marginsTabConstraints.anchor = GridBagConstraints.WEST;
        marginsTabConstraints.insets = new Insets(10, 10, 10, 0);
        marginsTabLayout.setConstraints(marginLabel, marginsTabConstraints);
        marginsTab.add(marginLabel);

        /* Label for leftMarginField */
        JLabel leftMarginLabel = new JLabel(Strings.localize(strings[48]));
        marginsTabConstraints.gridx = 2;
        marginsTabConstraints.gridy = 2;
        marginsTabConstraints.gridwidth = 2;
        marginsTabConstraints.gridheight = 1;
        marginsTabConstraints.fill = GridBagConstraints.NONE;
        marginsTabConstraints.weightx = 0.0;
        marginsTabConstraints.weighty = 0.0;
        marginsTabConstraints.anchor = GridBagConstraints.NORTH;
        marginsTabConstraints.insets = new Insets(10, 15, 0, 0);
        marginsTabLayout.setConstraints(leftMarginLabel, marginsTabConstraints);
        marginsTab.add(leftMarginLabel);

        /* Label for topMarginField */
        JLabel topMarginLabel = new JLabel(Strings.localize(strings[40]));
        marginsTabConstraints.gridx = 2;
        marginsTabConstraints.gridy = 3;
        marginsTabConstraints.gridwidth = 2;
        marginsTabConstraints.gridheight = 1;
        marginsTabConstraints.fill = GridBagConstraints.NONE;
        marginsTabConstraints.weightx = 0.0;
        marginsTabConstraints.weighty = 0.0;
        marginsTabConstraints.anchor = GridBagConstraints.WEST;
        marginsTabConstraints.insets = new Insets(10, 15, 0, 0);
        marginsTabLayout.setConstraints(topMarginLabel,
                marginsTabConstraints);
        marginsTab.add(topMarginLabel);

        /* Left margin */
        leftMarginField = new JTextField();
        marginsTabConstraints.gridx = 4;
        marginsTabConstraints.gridy = 2;
        marginsTabConstraints.gridwidth = 3;
        marginsTabConstraints.gridheight = 1;
        marginsTabConstraints.fill = GridBagConstraints.HORIZONTAL;
        marginsTabConstraints.weightx = 1.0;
        marginsTabConstraints.weighty = 0.0;
        marginsTabConstraints.anchor = GridBagConstraints.WEST;
        marginsTabConstraints.insets = new Insets(10, 5, 0, 0);
        marginsTabLayout.setConstraints(leftMarginField, marginsTabConstraints);
        marginsTab.add(leftMarginField);

        /* Top Margin Field */
        topMarginField = new JTextField();
        marginsTabConstraints.gridx = 4;
        marginsTabConstraints.gridy = 3;
        marginsTabConstraints.gridwidth = 3;
        marginsTabConstraints.gridheight = 1;
        marginsTabConstraints.fill = GridBagConstraints.HORIZONTAL;
        marginsTabConstraints.weightx = 1.0;
        marginsTabConstraints.weighty = 0.0;
        marginsTabConstraints.anchor = GridBagConstraints.WEST;
        marginsTabConstraints.insets = new Insets(10, 5, 0, 0);
        marginsTabLayout.setConstraints(topMarginField, marginsTabConstraints);
        marginsTab.add(topMarginField);

        /* Label for rightMarginField */
        JLabel rightMarginLabel = new JLabel(Strings.localize(strings[46]));
        marginsTabConstraints.gridx = 7;
        marginsTabConstraints.gridy = 2;
        marginsTabConstraints.gridwidth = 2;
        marginsTabConstraints.gridheight = 1;
        marginsTabConstraints.fill = GridBagConstraints.NONE;
        marginsTabConstraints.weightx = 0.0;
        marginsTabConstraints.weighty = 0.0;
        marginsTabConstraints.anchor = GridBagConstraints.WEST;
        marginsTabConstraints.insets = new Insets(10, 15, 0, 0);
        marginsTabLayout.setConstraints(rightMarginLabel,
                marginsTabConstraints);
        marginsTab.add(rightMarginLabel);

        /* Label for bottomMarginField */
        JLabel bottomMarginLabel = new JLabel(Strings.localize(strings[51]));
        marginsTabConstraints.gridx = 7;
        marginsTabConstraints.gridy = 3;
        marginsTabConstraints.gridwidth = 2;
        marginsTabConstraints.gridheight = 1;
        marginsTabConstraints.fill = GridBagConstraints.NONE;
        marginsTabConstraints.weightx = 0.0;
        marginsTabConstraints.weighty = 0.0;
        marginsTabConstraints.anchor = GridBagConstraints.WEST;
        marginsTabConstraints.insets = new Insets(10, 15, 0, 0);
        marginsTabLayout.setConstraints(bottomMarginLabel,
                marginsTabConstraints);
        marginsTab.add(bottomMarginLabel);

        /* Right margin field */
        rightMarginField = new JTextField();
        marginsTabConstraints.gridx = 9;
        marginsTabConstraints.gridy = 2;
        marginsTabConstraints.gridwidth = 2;
        marginsTabConstraints.gridheight = 1;
        marginsTabConstraints.fill = GridBagConstraints.HORIZONTAL;
        marginsTabConstraints.weightx = 1.0;
        marginsTabConstraints.weighty = 0.0;
        marginsTabConstraints.anchor = GridBagConstraints.WEST;
        marginsTabConstraints.insets = new Insets(10, 5, 0, 0);
        marginsTabLayout.setConstraints(rightMarginField,
                marginsTabConstraints);
        marginsTab.add(rightMarginField);

        /* Bottom margin field */
        bottomMarginField = new JTextField();
        marginsTabConstraints.gridx = 9;
        marginsTabConstraints.gridy = 3;
        marginsTabConstraints.gridwidth = 2;
        marginsTabConstraints.gridheight = 1;
        marginsTabConstraints.fill = GridBagConstraints.HORIZONTAL;
        marginsTabConstraints.weightx = 1.0;
        marginsTabConstraints.weighty = 0.0;
        marginsTabConstraints.anchor = GridBagConstraints.WEST;
        marginsTabConstraints.insets = new Insets(10, 5, 0, 0);
        marginsTabLayout.setConstraints(bottomMarginField, marginsTabConstraints);
        marginsTab.add(bottomMarginField);

        /* Add Margins Tab to the tabPanel */
        tabPanel.addTab(Strings.localize(strings[60]), marginsTab);

        // ----------------------------------
        // Create options Tab
        // ----------------------------------

        // Create a new tab
        optionsTab = new JPanel();

        // Create a GridBagLayout grid
        optionsTabLayout = new GridBagLayout();
        optionsTabConstraints = new GridBagConstraints();

        // Set the layout
        optionsTab.setLayout(optionsTabLayout);

        /* headerCheck */
        headerCheck = new JCheckBox(Strings.localize(strings[53]));
        // Checked by default only until updateFields applies showHeader.
        headerCheck.setSelected(true);
        optionsTabConstraints.gridx = 2;
        optionsTabConstraints.gridy = 2;
        optionsTabConstraints.gridwidth = 1;
        optionsTabConstraints.gridheight = 1;
        optionsTabConstraints.fill = GridBagConstraints.NONE;
        optionsTabConstraints.weightx = 0.0;
        optionsTabConstraints.weighty = 0.0;
        optionsTabConstraints.anchor = GridBagConstraints.WEST;
        optionsTabConstraints.insets = new Insets(10, 20, 0, 0);
        optionsTabLayout.setConstraints(headerCheck, optionsTabConstraints);
        optionsTab.add(headerCheck);

        /* Create footerPanel */
        footerPanel = new JPanel();
        footerPanelLayout = new GridBagLayout();
        footerPanelConstraints = new GridBagConstraints();
        footerPanel.setLayout(footerPanelLayout);

        /* Create footerHeightLabel */
        JLabel footerHeightLabel = new JLabel(Strings.localize(strings[50]));
        footerPanelConstraints.gridx = 0;
        footerPanelConstraints.gridy = 0;
        footerPanelConstraints.gridwidth = 1;
        footerPanelConstraints.gridheight = 1;
        footerPanelConstraints.fill = GridBagConstraints.NONE;
        footerPanelConstraints.weightx = 0.0;
        footerPanelConstraints.weighty = 0.0;
        footerPanelConstraints.anchor = GridBagConstraints.WEST;
        footerPanelLayout.setConstraints(footerHeightLabel,
                footerPanelConstraints);
        footerPanel.add(footerHeightLabel);

        /* Create footerCombo */
        final String[] footerComboItems = {
                Strings.localize(strings[61]), Strings.localize(strings[58])
        };
        // updateFields picks the item by equality with paperName; on a non-editable JComboBox an
        // unknown value leaves the current selection unchanged.
        footerCombo = new JComboBox(footerComboItems);
        footerPanelConstraints.gridx = 1;
        footerPanelConstraints.gridy = 0;
        footerPanelConstraints.gridwidth = 1;
        footerPanelConstraints.gridheight = 1;
        footerPanelConstraints.fill = GridBagConstraints.NONE;
        footerPanelConstraints.weightx = 0.0;
        footerPanelConstraints.weighty = 0.0;
        footerPanelConstraints.anchor = GridBagConstraints.WEST;
        footerPanelConstraints.insets = new Insets(0, 10, 0, 0);
        footerPanelLayout.setConstraints(footerCombo, footerPanelConstraints);
        footerPanel.add(footerCombo);

        /* Create coordinatesLabel */
        final JLabel coordinatesLabel = new JLabel(Strings.localize(strings[38]));
        // The last label has weightx and weighty 1.0, so it absorbs the footer panel's spare
        // space.
        footerPanelConstraints.gridx = 2;
        footerPanelConstraints.gridy = 0;
        footerPanelConstraints.gridwidth = 1;
        footerPanelConstraints.gridheight = 1;
        footerPanelConstraints.fill = GridBagConstraints.HORIZONTAL;
        footerPanelConstraints.weightx = 1.0;
        footerPanelConstraints.weighty = 1.0;
        footerPanelConstraints.anchor = GridBagConstraints.NORTH;
        footerPanelConstraints.insets = new Insets(0, 10, 0, 0);
        footerPanelLayout.setConstraints(coordinatesLabel,
                footerPanelConstraints);
        footerPanel.add(coordinatesLabel);

        /* Add footerPanel to optionsTab */
        optionsTabConstraints.gridx = 2;
        optionsTabConstraints.gridy = 4;
        optionsTabConstraints.gridwidth = 1;
        optionsTabConstraints.gridheight = 1;
        optionsTabConstraints.fill = GridBagConstraints.NONE;
        optionsTabConstraints.weightx = 0.0;
        optionsTabConstraints.weighty = 0.0;
        optionsTabConstraints.anchor = GridBagConstraints.NORTHWEST;
        optionsTabConstraints.insets = new Insets(10, 22, 0, 0);
        optionsTabLayout.setConstraints(footerPanel, optionsTabConstraints);
        optionsTab.add(footerPanel);

        /* Create collateCheck */
        collateCheck = new JCheckBox(Strings.localize(strings[62]));
        optionsTabConstraints.gridx = 2;
        optionsTabConstraints.gridy = 3;
        optionsTabConstraints.gridwidth = 1;
        optionsTabConstraints.gridheight = 1;
        optionsTabConstraints.fill = GridBagConstraints.HORIZONTAL;
        optionsTabConstraints.weightx = 1.0;
        optionsTabConstraints.weighty = 0.0;
        optionsTabConstraints.anchor = GridBagConstraints.NORTH;
        optionsTabConstraints.insets = new Insets(10, 20, 0, 0);
        optionsTabLayout.setConstraints(collateCheck, optionsTabConstraints);
        optionsTab.add(collateCheck);

        /* Add Options Tab to the tabPanel */
        tabPanel.addTab(Strings.localize(strings[42]), optionsTab);

        // ------------------------------------
        // Add the tabPanel to the top section of the dialog
        // ------------------------------------
        mainPanelConstraints.gridx = 0;
        mainPanelConstraints.gridy = 0;
        mainPanelConstraints.gridwidth = 1;
        mainPanelConstraints.gridheight = 1;
        mainPanelConstraints.fill = GridBagConstraints.NONE;
        mainPanelConstraints.weightx = 0.0;
        mainPanelConstraints.weighty = 0.0;
        mainPanelConstraints.anchor = GridBagConstraints.WEST;
        mainPanelLayout.setConstraints(tabPanel, mainPanelConstraints);
        mainPanel.add(tabPanel);

        // --------------------------
        // Create the bottom buttons panel
        // --------------------------
        bottomButtonsPanel = new JPanel();
        bottomButtonsPanelLayout = new GridBagLayout();
        bottomButtonsPanelConstraints = new GridBagConstraints();
        bottomButtonsPanel.setLayout(bottomButtonsPanelLayout);

        /* OK button */
        JButton okButton = new JButton(Strings.localize(strings[45]));
        // Buttons are laid out left to right in columns 0 to 3 as OK, Print, Apply and Cancel,
        // each with 7-pixel side insets.
        bottomButtonsPanelConstraints.gridx = 0;
        bottomButtonsPanelConstraints.gridy = 0;
        bottomButtonsPanelConstraints.gridwidth = 1;
        bottomButtonsPanelConstraints.gridheight = 1;
        bottomButtonsPanelConstraints.fill = GridBagConstraints.NONE;
        bottomButtonsPanelConstraints.weightx = 0.0;
        bottomButtonsPanelConstraints.weighty = 0.0;
        bottomButtonsPanelConstraints.anchor = GridBagConstraints.NORTH;
        bottomButtonsPanelConstraints.insets = new Insets(10, 7, 0, 7);
        bottomButtonsPanelLayout.setConstraints(okButton,
                bottomButtonsPanelConstraints);
        bottomButtonsPanel.add(okButton);

        /* Print button */
        JButton printButton = new JButton(Strings.localize(strings[52]));
        bottomButtonsPanelConstraints.gridx = 1;
        bottomButtonsPanelConstraints.gridy = 0;
        bottomButtonsPanelConstraints.gridwidth = 1;
        bottomButtonsPanelConstraints.gridheight = 1;
        bottomButtonsPanelConstraints.fill = GridBagConstraints.NONE;
        bottomButtonsPanelConstraints.weightx = 0.0;
        bottomButtonsPanelConstraints.weighty = 0.0;
        bottomButtonsPanelConstraints.anchor = GridBagConstraints.NORTH;
        bottomButtonsPanelConstraints.insets = new Insets(10, 7, 0, 7);
        bottomButtonsPanelLayout.setConstraints(printButton,
                bottomButtonsPanelConstraints);
        bottomButtonsPanel.add(printButton);

        /* Apply button */
        JButton applyButton = new JButton(Strings.localize(strings[54]));
        bottomButtonsPanelConstraints.gridx = 2;
        bottomButtonsPanelConstraints.gridy = 0;
        bottomButtonsPanelConstraints.gridwidth = 1;
        bottomButtonsPanelConstraints.gridheight = 1;
        bottomButtonsPanelConstraints.fill = GridBagConstraints.NONE;
        bottomButtonsPanelConstraints.weightx = 0.0;
        bottomButtonsPanelConstraints.weighty = 0.0;
        bottomButtonsPanelConstraints.anchor = GridBagConstraints.NORTH;
        bottomButtonsPanelConstraints.insets = new Insets(10, 7, 0, 7);
        bottomButtonsPanelLayout.setConstraints(applyButton,
                bottomButtonsPanelConstraints);
        bottomButtonsPanel.add(applyButton);

        /* Cancel button */
        JButton cancelButton = new JButton(Strings.localize(strings[57]));
        bottomButtonsPanelConstraints.gridx = 3;
        bottomButtonsPanelConstraints.gridy = 0;
        bottomButtonsPanelConstraints.gridwidth = 1;
        bottomButtonsPanelConstraints.gridheight = 1;
        bottomButtonsPanelConstraints.fill = GridBagConstraints.NONE;
        bottomButtonsPanelConstraints.weightx = 0.0;
        bottomButtonsPanelConstraints.weighty = 0.0;
        bottomButtonsPanelConstraints.anchor = GridBagConstraints.NORTH;
        bottomButtonsPanelConstraints.insets = new Insets(10, 7, 0, 7);
        bottomButtonsPanelLayout.setConstraints(cancelButton,
                bottomButtonsPanelConstraints);
        bottomButtonsPanel.add(cancelButton);

        // Add buttons panel below the tabs
        mainPanelConstraints.gridx = 0;
        // The button row fills the width under the tabs.
        mainPanelConstraints.gridy = 1;
        mainPanelConstraints.gridwidth = 1;
        mainPanelConstraints.gridheight = 1;
        mainPanelConstraints.fill = GridBagConstraints.HORIZONTAL;
        mainPanelConstraints.weightx = 0.0;
        mainPanelConstraints.weighty = 0.0;
        mainPanelConstraints.anchor = GridBagConstraints.NORTH;
        mainPanelLayout.setConstraints(bottomButtonsPanel,
                mainPanelConstraints);

        mainPanel.add(bottomButtonsPanel);

        // ---------------------------------
        // Listeners
        // ----------------

        /* Actions for the Apply button */
        applyButton.addActionListener(new ApplyListener(this));

        /* Actions for the Cancel button */
        cancelButton.addActionListener(new CancelListener(this));

        // Setup print button
        printButton.addActionListener(new PrintListener(this));

        /* Actions for the OK button */
        okButton.addActionListener(new OkListener(this));

        // ---------------------------------
        // Setup Verifiers ...
        // ---------------------------------
        fixedField.setInputVerifier(new RangeVerifier(1, 100));
        // ---------------------------------

        // Initialize fields
        updateFields();

        // The widgets already show the loaded values because updateFields ran just above;
        // showDialog runs it again after loadSettings.
        return mainPanel;
    }

    /** Helper Method - Refresh Ui Fields with class fields */
    private void updateFields() {

        final boolean DEBUG = Config.debug;

        // Default for a missing paper size index: the first entry, none in an empty list
        if (this.paperSizeIndex == null ||
                this.paperSizeIndex.length() == 0) {
            this.paperSizeIndex = "0";
        }

        // Only the upper bound is clamped: stored "7" with five items selects index 4, and "0"
        // with no items gives min(0, -1) = -1. The stored text must parse as an integer, and
        // JComboBox rejects indexes below -1.
        this.paperCombo.setSelectedIndex(Math.min(Integer.parseInt(this.paperSizeIndex),
                this.paperCombo.getItemCount() - 1));

        // Points per inch, the factor between stored points and the inch values shown.
        double pointsPerInch = 72;

        // Stored points become inches for display; a left margin of 72 shows as "1.0".
        double left = this.leftMargin / pointsPerInch;
        double top = this.topMargin / pointsPerInch;

        // The right margin is whatever the width leaves after the printable width and left margin:
        // 612 wide, 468 printable and 72 left give (612 - 468 - 72) / 72 = 1.0. A width of 0 shows
        // 0.
        double right = (this.width == 0) ? 0 : (this.width -
                this.imageableWidth - this.leftMargin) / pointsPerInch;

        // The bottom margin is found the same way from height: 792 high, 648 printable and 72 top
        // give (792 - 648 - 72) / 72 = 1.0.
        double bottom = ((this.height - this.imageableHeight - this.topMargin) /
                pointsPerInch);

        // Double.toString text such as "1.0" is what applyFields later reads back with
        // Double.parseDouble.
        this.leftMarginField.setText(Double.toString(left));
        this.topMarginField.setText(Double.toString(top));
        this.rightMarginField.setText(Double.toString(right));
        this.bottomMarginField.setText(Double.toString(bottom));

        // Orientation is shown from the stored dimensions rather than the orientation field; equal
        // width and height count as portrait.
        if (this.width > this.height) {
            this.landscapeButton.setSelected(true);
            this.portraitButton.setSelected(false);
            if (DEBUG) {
                this.portraitButton.setSelected(true);
                this.landscapeButton.setSelected(false);
            }
        } else {
            this.portraitButton.setSelected(true);
            this.landscapeButton.setSelected(false);
        }

        // Fixed mode is recognised by comparing with the localized strings[30], the same value
        // applyFields stores for that mode.
        boolean result = (this.unit.equals(Strings.localize(strings[30])));

        this.fixedRadio.setSelected(result);
        this.scaleRadio.setSelected(!result);

        // precision always appears in fixedField, whichever radio button is selected.
        this.fixedField.setText(Integer.toString(this.precision));

        // Only the unit strings[17] selects combo index 1 and shows scaleValue; every other unit,
        // fixed mode included, shows fixedValue with index 0.
        if (this.unit.equals(strings[17])) {
            this.scaleField.setText(Integer.toString(this.scaleValue));
            this.unitCombo.setSelectedIndex(1);
            if (DEBUG) {
                this.scaleField.setText(Integer.toString(this.fixedValue));
                this.unitCombo.setSelectedIndex(0);
            }
        } else {
            this.scaleField.setText(Integer.toString(this.fixedValue));
            this.unitCombo.setSelectedIndex(0);
        }

        this.headerCheck.setSelected(this.showHeader);

        this.footerCombo.setSelectedItem(this.paperName);

        this.collateCheck.setSelected(this.printFlag);
    }

    /**
     * Helper Method - Apply field info to fields
     * Write changed datas to the settings
     * @return 0 if everything goes ok, -1 on invalid input
     */
    private int applyFields() {

        final boolean DEBUG = Config.debug;

        // 0 means all numbers parsed, -1 means at least one warning was shown; fields are assigned
        // as parsing proceeds either way, and only the write to AppSettings depends on this value.
        int foundErrors = 0;

        // Stays 0 if reading the selection fails, and is what gets stored as the paper index.
        int comboSel = 0;

        try {
            // getSelectedIndex returns -1 when nothing is selected; entries.get(-1) then throws,
            // the catch logs it, and width and height keep their earlier values.
            comboSel = this.paperCombo.getSelectedIndex();
            if (entries.size() > 0) {
                // Width and height are reloaded from the chosen entry on every apply, so the
                // landscape swap below starts from the entry's own dimensions; with an empty list
                // the current values are kept.
                PaperSize paperSize = (PaperSize) entries.get(comboSel);
                this.width = paperSize.getWidth();
                this.height = paperSize.getHeight();
            }

        } catch (Exception ste) {
            reportError(strings[11],
                    strings[4] + ste.getClass().getName() +
                            strings[13] + ste.getMessage());
        }

        try {
            // Landscape swaps the dimensions: a 612 by 792 entry becomes width 792 and height 612
            // with orientation 0. Without landscape, or with width 0, orientation is 1.
            if (this.landscapeButton.isSelected() && this.width > 0) {
                double tempVal = this.width;
                this.width = this.height;
                this.height = tempVal;

                // 0 = landscape; 1 = portrait
                setOrientation(0);
                if (DEBUG) {
                    setOrientation(1);
                }
            } else {
                setOrientation(1);
            }
        } catch (Exception ste) {
            reportError(strings[11],
                    strings[26] + ste.getClass().getName() +
                            strings[13] + ste.getMessage());
        }

        // Margins default to 0.0, which any margin not parsed below keeps.
        double leftMarg = 0.0;
        double rightMarg = 0.0;
        double topMarg = 0.0;
        double bottomMarg = 0.0;

        try {
            String leftText = leftMarginField.getText();
            String rightText = rightMarginField.getText();
            String topText = topMarginField.getText();
            String bottomText = bottomMarginField.getText();

            leftMarg = 0.0;
            rightMarg = 0.0;
            topMarg = 0.0;
            bottomMarg = 0.0;

            try {
                // Parsing stops at the first bad value: left "1" and right "x" give left 1.0 and
                // the other three 0.0, plus a warning. Double.parseDouble ignores leading and
                // trailing whitespace.
                leftMarg = Double.parseDouble(leftText);
                rightMarg = Double.parseDouble(rightText);
                topMarg = Double.parseDouble(topText);
                bottomMarg = Double.parseDouble(bottomText);
            } catch (NumberFormatException e) {
                MessageDialogs.showWarning(Strings.localize(strings[10]));
                foundErrors = -1;
            }
        } catch (Exception ste) {
            reportError(strings[11],
                    strings[33] + ste.getClass().getName() +
                            strings[13] + ste.getMessage());
        }

        try {
            // Inches become points: 0.5 inch is stored as 36.0.
            this.leftMargin = leftMarg * 72;
            this.topMargin = topMarg * 72;

            // A non-positive width yields a printable width of 0, which updateFields shows as a
            // right margin of 0.
            if (this.width <= 0) {
                this.imageableWidth = 0;
            } else {
                // Example: width 612 with 1-inch left and right margins gives 612 - 72 - 72 = 468.
                this.imageableWidth = this.width - leftMarg * 72 -
                        rightMarg * 72;
            }

            // Example: height 792 with 1-inch top and bottom margins gives 792 - 72 - 72 = 648.
            this.imageableHeight = this.height - topMarg * 72 -
                    bottomMarg * 72;
        } catch (Exception ste) {
            reportError(strings[11],
                    strings[9] + ste.getClass().getName() +
                            strings[13] + ste.getMessage());
        }

        // The labeled block picks exactly one of three modes: fixed radio, scale radio with combo
        // index 0, or scale radio with index 1; each branch ends the block once its value is set.
        unitSettings: {
            if (fixedRadio.isSelected()) {
                try {
                    // unit is set before parsing, so a bad number still switches the mode while
                    // precision keeps its previous value.
                    this.unit = Strings.localize(strings[30]);
                    String fixedText = fixedField.getText();
                    try {
                        this.precision = Integer.parseInt(fixedText);
                    } catch (NumberFormatException e) {
                        MessageDialogs.showWarning(Strings.localize(strings[15]));
                        foundErrors = -1;
                    }
                    break unitSettings;
                } catch (Exception ste) {
                    reportError(strings[11],
                            strings[14] + ste.getClass().getName() +
                                    strings[13] + ste.getMessage());
                    if (!DEBUG)
                        break unitSettings;
                }
            }
            // The same scaleField text feeds fixedValue or scaleValue, depending on the combo
            // index.
            String scaleText = scaleField.getText();
            // Combo index 0 stores unit strings[32] and fills fixedValue.
            if (unitCombo.getSelectedIndex() == 0) {
                try {
                    this.unit = strings[32];
                    try {
                        this.fixedValue = Integer.parseInt(scaleText);
                    } catch (NumberFormatException e) {
                        MessageDialogs.showWarning(Strings.localize(strings[3]));
                        foundErrors = -1;
                    }
                    break unitSettings;
                } catch (Exception ste) {
                    reportError(strings[11],
                            strings[16] + ste.getClass().getName() +
                                    strings[13] + ste.getMessage());
                    if (!DEBUG)
                        break unitSettings;
                }
            }
            // Reached only with combo index 1: unit becomes strings[17], the value updateFields
            // looks for to restore index 1, and scaleValue is filled.
            try {
                this.unit = strings[17];
                try {
                    this.scaleValue = Integer.parseInt(scaleText);
                } catch (NumberFormatException e) {
                    MessageDialogs.showWarning(Strings.localize(strings[6]));
                    foundErrors = -1;
                }
            } catch (Exception ste) {
                reportError(strings[11],
                        strings[31] + ste.getClass().getName() +
                                strings[13] + ste.getMessage());
            }
        }

        // The header checkbox is copied without any parsing, so it cannot raise an error.
        this.showHeader = headerCheck.isSelected();

        try {
            // The cast holds because footerCombo was built from a String array.
            this.paperName = (String) this.footerCombo.getSelectedItem();
            this.printFlag = this.collateCheck.isSelected();
        } catch (Exception ste) {
            reportError(strings[11],
                    strings[2] + ste.getClass().getName() +
                            strings[13] + ste.getMessage());
        }

        // Settings are written only when every parse succeeded, so one bad field leaves all stored
        // values unchanged.
        if (foundErrors == 0) {
            // Write changed values to the settings
            AppSettings.set(strings[24], this.unit);
            AppSettings.set(strings[18], Integer.toString(this.precision));
            AppSettings.set(strings[21], Integer.toString(this.fixedValue));
            AppSettings.set(strings[7], Integer.toString(this.scaleValue));
            AppSettings.set(strings[20], this.showHeader ? "" : "");
            AppSettings.set(strings[23], this.paperName);
            AppSettings.set(strings[8], this.printFlag ? "" : "");
            // Dimensions, margins and printable sizes are stored in points as Double.toString
            // text.
            AppSettings.set(strings[19], Double.toString(this.width));
            AppSettings.set(strings[29], Double.toString(this.height));
            AppSettings.set(strings[25], Double.toString(this.leftMargin));
            AppSettings.set(strings[22], Double.toString(this.topMargin));
            AppSettings.set(strings[12], Double.toString(this.imageableWidth));
            AppSettings.set(strings[28], Double.toString(this.imageableHeight));

            // The orientation is stored as 0 or 1.
            AppSettings.set(strings[27], Integer.toString(this.orientation));

            // The combo index goes under strings[5], the key loadSettings reads into
            // paperSizeIndex, so the next open selects the same paper.
            AppSettings.set(strings[5], Integer.toString(comboSel));
        } //end of if foundErrors == 0

        return foundErrors;
    }

    private void onOk() {

        // The dialog closes only after a clean apply, so the user can correct a rejected value in
        // place.
        int error = applyFields();
        if (error == 0) {
            /* Close dialog */
            closeDialog();

            // Refresh previewFrame if visible
            if (MainFrame.previewFrame != null &&
                    MainFrame.previewFrame.isVisible()) {
                // A visible preview is reset to page 0, rebuilt and refreshed so it reflects the
                // new page settings.
                MainFrame.previewFrame.setPage(0);
                MainFrame.previewFrame.rebuild();
                MainFrame.previewFrame.refresh();
                MainFrame.previewFrame.setVisible(true);
            }
        }
    }

    /** Rollback to original settings */
    private void restoreFromPrevious() {

        /* Restore original settings */
        this.leftMargin = this.previous.getLeftMargin();
        // Only in-memory fields are reset, from the values the snapshot loaded when the dialog
        // opened; nothing is written to AppSettings, so anything an earlier Apply stored stays
        // stored.
        this.topMargin = this.previous.getTopMargin();
        this.imageableHeight = this.previous.getImageableHeight();
        this.imageableWidth = this.previous.getImageableWidth();
        this.width = this.previous.getWidth();
        this.height = this.previous.getHeight();
        this.paperSizeIndex = this.previous.getPaperSizeIndex();
        this.unit = this.previous.getUnit();
        this.precision = this.previous.getPrecision();
        this.fixedValue = this.previous.getFixedValue();
        this.scaleValue = this.previous.getScaleValue();
        this.paperName = this.previous.getPaperName();
        this.printFlag = this.previous.getPrintFlag();
        this.showHeader = this.previous.getShowHeader();

        /* Close dialog */
        closeDialog();

        // The dialog is hidden before this return, so the restored values are shown only on the
        // next open, after showDialog reloads settings.
        return;
    }

    /** Apply settings without closing the dialog */
    private void onApply() {
        // Apply keeps the dialog open; on failure nothing is refreshed and the warnings already
        // shown explain why.
        int error = applyFields();

        if (error == 0) {
            // Refresh previewFrame if visible, otherwise the main frame
            if (MainFrame.previewFrame != null &&
                    MainFrame.previewFrame.isVisible()) {
                // When the preview is visible it is reset to page 0, rebuilt and refreshed, and
                // the method then returns.
                MainFrame.previewFrame.setPage(0);
                MainFrame.previewFrame.rebuild();
                MainFrame.previewFrame.refresh();
                MainFrame.previewFrame.setVisible(true);

                if (!Config.debug)
                    return;
            }
            // When no preview is showing, the main view is refreshed instead.
            MainFrame.instance.refreshView();
        }
    }

    /** Apply settings, then print */
    private void onPrint() {
        // Printing starts only after the values have been validated and written to AppSettings.
        int error = applyFields();
        if (error == 0) {
            Controller.print();
        } //end if
    }

    // -----------------
    // Load from settings
    // -----------------

    private void loadSettings() {

        // Load paper size entries
        this.entries = loadEntries();

        // Read from the settings
        this.paperSizeIndex = AppSettings.get(strings[5]);
        // Each numeric setting must be present and parseable: Double.parseDouble throws
        // NullPointerException on null and NumberFormatException on bad text, and the exception
        // leaves the constructor or showDialog.
        this.width = Double.parseDouble(AppSettings.get(strings[19]));
        this.height = Double.parseDouble(AppSettings.get(strings[29]));
        this.leftMargin = Double.parseDouble(AppSettings.get(strings[25]));
        this.topMargin = Double.parseDouble(AppSettings.get(strings[22]));
        this.imageableWidth = Double.parseDouble(AppSettings.get(strings[12]));
        this.imageableHeight = Double.parseDouble(AppSettings.get(strings[28]));
        // unit is taken as stored, so it must match one of the mode strings for updateFields to
        // recognise fixed mode or combo index 1.
        this.unit = AppSettings.get(strings[24]);
        // precision, fixedValue and scaleValue must be whole numbers; a decimal such as "2.5"
        // makes Integer.parseInt throw.
        this.precision = Integer.parseInt(AppSettings.get(strings[18]));
        this.fixedValue = Integer.parseInt(AppSettings.get(strings[21]));
        this.scaleValue = Integer.parseInt(AppSettings.get(strings[7]));
        this.paperName = AppSettings.get(strings[23]);
        this.printFlag = AppSettings.get(strings[8]).equals("");
        this.showHeader = AppSettings.get(strings[20]).equals("");

        // Load orientation setting
        this.orientation = Integer.parseInt(AppSettings.get(strings[27]));
    }

    // -----------------
    // Error reporting
    // -----------------

    /**
     * Report an error message to the application log
     * @param title The error title
     * @param message The error message
     */
    private static void reportError(String title, String message) {
        // The title and message are joined with strings[1] before the title and strings[0] between
        // them, and passed to MessageDialogs.log with the level argument 20.
        MessageDialogs.log(20, strings[1] + title +
                strings[0] + message);
    }

    /** Helper method - Trigger OK button event */
    static void triggerOk(PageSetupDialog instance) {
        // Package-level statics let code in the same package, such as the listener classes, run
        // this instance's private handlers.
        instance.onOk();
    }

    /** Helper method - Trigger Cancel button event */
    static void triggerRestore(PageSetupDialog instance) {
        // Runs restoreFromPrevious, which needs the snapshot that showDialog creates.
        instance.restoreFromPrevious();
    }

    /** Trigger Apply button event */
    static void triggerApply(PageSetupDialog instance) {
        instance.onApply();
    }

    /** Trigger Print event */
    static void triggerPrint(PageSetupDialog instance) {
        instance.onPrint();
    }

    // ------------------
    // String decoding
    // ------------------

    /** First stage: short strings get their first char xored */
    private static char[] toChars(String s) {
        // Only a one-character input reaches the xor below; every other length, zero included, is
        // returned unchanged.
        char[] chars = s.toCharArray();
        int length;
        do {
            length = chars.length;
            if (length != 1) {
                return chars;
            }
        } while (length == 0);
        // The single character is xored with 0x51 before decode applies its own key cycle.
        chars[0] ^= 0x51;
        return chars;
    }

    /** Second stage: xor every char with a five-value key cycle */
    private static String decode(char[] chars) {
        // Each character is xored with a key chosen by its position modulo 5 from the cycle 50,
        // 110, 95, 118, 81; position 7 uses 95, since 7 % 5 = 2.
        int length = chars.length;
        int i = 0;
        while (i < length) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 50;
                    break;
                case 1:
                    key = 110;
                    break;
                case 2:
                    key = 95;
                    break;
                case 3:
                    key = 118;
                    break;
                default:
                    key = 81;
                    break;
            }
            // The array is changed in place, so the caller's array holds the decoded characters
            // afterwards.
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        // intern returns the canonical instance, so equal decoded strings share one object.
        return new String(chars).intern();
    }
}
