/*
 * A single shared Swing panel shows results for one item taken from a TrackListener data source.
 * It has a header row with the name and previous/next buttons, a row of dates, count, status and
 * total, two tables side by side, a text tab with the report summary, and a calc tab that appears
 * only while the main form has notes. getInstance must run before init, because init throws
 * without an instance and the layout is installed into that instance. The first buildLayout call
 * builds the components; later calls only add or remove the calc tab and then refresh. Navigation,
 * table clicks and setDataSource replace the shared static selectedItem, and refresh then redraws
 * every view part from it.
 */
package com.brabeza.calc;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.Date;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumn;

/**
 * All view state lives in static fields, so every call works on the one instance from getInstance;
 * that instance is also the listener for both table models and for tab switches.
 */
public class ResultsPanel extends FormPanel implements TableModelListener, Tab, Lifecycle, ChangeListener {
    /**
     * Created lazily by getInstance; init, initTable and initDetailTable all depend on it being
     * set first.
     */
    private static ResultsPanel instance = null;

    // data source
    private static com.brabeza.Portfolio selectedItem = null;
    /**
     * Supplies the selected track and next/previous navigation; init or setDataSource must set it
     * before refresh runs, since refresh uses it without a null check.
     */
    private static TrackListener dataSource = null;

    /**
     * Stays null until the first buildLayout call, which uses it to tell the first build from a
     * later rebuild.
     */
    private static FormPanel rootPanel = null;
    /**
     * Created with the class so the constructor can register its change listener before any tab
     * exists.
     */
    private static JTabbedPane tabs = new JTabbedPane();
    /**
     * Stays null until notes exist; buildLayout and stateChanged both check for null before using
     * it.
     */
    private static CalcModePanel calcPanel = null;

    // view parts
    private static JLabel nameLabel = null;
    /**
     * The two buttons are enabled or disabled together by refresh.
     */
    private static JButton nextButton = null;
    private static JButton previousButton = null;
    private static JLabel startDateLabel = null;
    private static JLabel endDateLabel = null;
    private static JLabel countLabel = null;
    private static JLabel statusLabel = null;
    private static JLabel totalLabel = null;

    /**
     * Created by initTable and initDetailTable; buildLayout adds these scroll panes to the table
     * strip right after those calls.
     */
    private static JScrollPane tableScroll = null;
    private static JTable table = null;
    private static JScrollPane detailScroll = null;
    private static JTable detailTable = null;
    /**
     * Read-only text for the second tab, filled by refresh from the report.
     */
    private static JTextArea summaryArea = null;

    /**
     * Bold form of the application font at its normal size, shared by every caption and value
     * label built here.
     */
    private static final Font font = new Font(AppEnvironment.getFont().getName(), Font.BOLD, AppEnvironment.getFont().getSize());

    /**
     * Text constants read by position. Most go through Strings.localize, while index 14 is used
     * directly as the exception message in init and index 17 as an action property key in
     * createMenuAction, so reordering entries changes which text appears where.
     */
    private static String[] strings = {
            decodeChars(decodeString("")),
            decodeChars(decodeString("")),
            decodeChars(decodeString("")),
            decodeChars(decodeString("")),
            decodeChars(decodeString("")),
            decodeChars(decodeString("")),
            decodeChars(decodeString("")),
            decodeChars(decodeString("")),
            decodeChars(decodeString("")),
            decodeChars(decodeString("")),
            decodeChars(decodeString("")),
            decodeChars(decodeString("")),
            decodeChars(decodeString("")),
            decodeChars(decodeString("")),
            decodeChars(decodeString("")),
            decodeChars(decodeString("")),
            decodeChars(decodeString("")),
            decodeChars(decodeString(""))
    };

    /**
     * Tab titles are resolved once when the class loads; refresh switches tab 1 between the detail
     * title and the empty-detail title.
     */
    private static final String summaryTabTitle = Strings.localize(decodeChars(decodeString("")));
    private static final String detailTabTitle = Strings.localize(decodeChars(decodeString("")));
    private static final String emptyDetailTabTitle = Strings.localize(decodeChars(decodeString("")));
    private static final String calcTabTitle = Strings.localize(decodeChars(decodeString("")));


    /**
     * Private, so getInstance is the only way in. Width always scales; height scales only when
     * AppEnvironment.getFlagValue() is not 0. At scale 1.5 that gives 1200 by 375, or 1200 by 250
     * when the flag value is 0.
     */
    private ResultsPanel() {
        super(new Dimension((int)(800*AppEnvironment.getScale()),
                (AppEnvironment.getFlagValue() == 0 ? 250 : (int)(250*AppEnvironment.getScale()))), 1);
        // Lets stateChanged show or hide the calc panel as tabs are switched.
        tabs.addChangeListener(this);
    }

    public static ResultsPanel getInstance() {
        if (null == instance) {
            instance = new ResultsPanel();
        }
        return instance;
    }

    /**
     * Order matters: the source is stored and told the selected row before it is asked for the
     * selected track, so selectedItem matches args.value when buildLayout calls refresh.
     */
    public static void init(LoadRequest args) throws Exception {
        if (null == instance) {
            throw new Exception(strings[14]);
        }
        dataSource = args.listener;
        dataSource.setSelectedRow(args.value);
        selectedItem = dataSource.getSelectedTrack();
        buildLayout();
    }

    private static void reset() {
    }

    /**
     * Reads the notes text from the main form on each call, so the answer can differ between
     * buildLayout runs.
     */
    private static boolean hasNotes() {
        return MainFrame.getForm().getNotes().length() != 0;
    }

    /**
     * On the first call this builds the whole component tree and installs it into the instance.
     * Later calls keep that tree, only reconcile the calc tab with hasNotes, and then refresh.
     */
    public static void buildLayout() {
        // Default size for the root and tab panels; at scale 2 this is 1300 by 440.
        Dimension dimDefault = new Dimension((int)(650*AppEnvironment.getScale()), (int)(220*AppEnvironment.getScale()));
        if (null == rootPanel) {
            // Width of each row strip; the spacing sizes below are fixed pixel sizes and do not
            // scale.
            int panelWidth = (int)(625*AppEnvironment.getScale());
            Dimension spacingS = new Dimension(2, 0);
            Dimension spacingM = new Dimension(5, 0);
            Dimension spacingL = new Dimension(10, 0);
            Dimension spacingXL = new Dimension(30, 0);
            rootPanel = new FormPanel(dimDefault, 1);

            FormPanel pSummary = new FormPanel(dimDefault, 1, 5);
            FormPanel pDetail = new FormPanel(dimDefault, 1, 5);
            // With no notes, calcPanel stays null until a later rebuild finds notes.
            if (hasNotes()) {
                calcPanel = new CalcModePanel(dimDefault, 1, 5);
            }

            // Top strip, laid out left to right: caption, name value, a fixed gap, then the
            // previous and next buttons.
            JPanel infoBox = new FormPanel(new Dimension(panelWidth, 28),
                    0, 5);
            infoBox.setLayout(new BoxLayout(infoBox, BoxLayout.X_AXIS));
            JLabel nameCaption = createLabelWithText(45, 18, Strings.localize(strings[6]));
            nameLabel = createLabel(400, 18);
            nameCaption.setLabelFor(nameLabel);
            infoBox.add(nameCaption);
            infoBox.add(Box.createRigidArea(spacingS));
            infoBox.add(nameLabel);
            infoBox.add(Box.createRigidArea(new Dimension(47, 0)));
            // The buttons take their text from these actions.
            CommandAction cmdNext = new CommandAction(Strings.localize(strings[7]));
            SecondaryAction cmdPrev = new SecondaryAction(Strings.localize(strings[0]));
            previousButton = new JButton(cmdPrev);
            nextButton = new JButton(cmdNext);
            infoBox.add(previousButton);
            infoBox.add(Box.createRigidArea(spacingM));
            infoBox.add(nextButton);

            // Second strip: start, end, count, status and total, with each caption linked to its
            // value label through setLabelFor.
            JPanel statsBox = new FormPanel(new Dimension(panelWidth, 28),
                    0, 5);
            statsBox.setLayout(new BoxLayout(statsBox,BoxLayout.X_AXIS));
            JLabel startCaption = createLabelWithText(40, 18, Strings.localize(strings[3]));
            startDateLabel = createLabel(85, 18);
            startDateLabel.setHorizontalAlignment(SwingConstants.RIGHT);
            startCaption.setLabelFor(startDateLabel);
            statsBox.add(startCaption);
            statsBox.add(Box.createRigidArea(spacingS));
            statsBox.add(startDateLabel);
            statsBox.add(Box.createRigidArea(spacingM));
            JLabel endCaption = createLabelWithText(45, 18, Strings.localize(strings[5]));
            endDateLabel = createLabel(85, 18);
            endDateLabel.setHorizontalAlignment(SwingConstants.RIGHT);
            endCaption.setLabelFor(endDateLabel);
            statsBox.add(endCaption);
            statsBox.add(Box.createRigidArea(spacingS));
            statsBox.add(endDateLabel);
            statsBox.add(Box.createRigidArea(spacingL));
            JLabel countCaption = createLabelWithText(40, 18, Strings.localize(strings[4]));
            countLabel = createLabel(45, 18);
            countLabel.setHorizontalAlignment(SwingConstants.RIGHT);
            countCaption.setLabelFor(countLabel);
            statsBox.add(countCaption);
            statsBox.add(Box.createRigidArea(spacingS));
            statsBox.add(countLabel);
            statsBox.add(Box.createRigidArea(spacingL));
            JLabel statusCaption = createLabelWithText(40, 18, Strings.localize(strings[1]));
            statusLabel = createLabel(90, 18);
            statusCaption.setLabelFor(statusLabel);
            statsBox.add(statusCaption);
            statsBox.add(Box.createRigidArea(spacingS));
            statsBox.add(statusLabel);
            statsBox.add(Box.createRigidArea(spacingL));
            JLabel totalCaption = createLabelWithText(55, 18, Strings.localize(strings[2]));
            totalLabel = createLabel(38, 18);
            totalLabel.setHorizontalAlignment(SwingConstants.RIGHT);
            totalCaption.setLabelFor(totalLabel);
            statsBox.add(totalCaption);
            statsBox.add(Box.createRigidArea(spacingS));
            statsBox.add(totalLabel);

            // Third strip holds the two tables with 30-pixel gaps around and between them.
            // initTable and initDetailTable must run here, because they create the scroll panes
            // that are added next.
            JPanel tableBox = new FormPanel(new Dimension(panelWidth, (int)(125*AppEnvironment.getScale())), 0, 5);
            tableBox.setLayout(new BoxLayout(tableBox, BoxLayout.X_AXIS));
            tableBox.add(Box.createRigidArea(spacingXL));
            initTable();
            tableBox.add(tableScroll);
            tableBox.add(Box.createRigidArea(spacingXL));
            initDetailTable();
            tableBox.add(detailScroll);
            tableBox.add(Box.createRigidArea(spacingXL));

            summaryArea = new JTextArea(5, 100);
            summaryArea.setEditable(false);
            summaryArea.setLineWrap(true);
            // Clicks on the summary text go to SummaryClickListener.
            summaryArea.addMouseListener(new SummaryClickListener());

            pDetail.setContent(new JScrollPane(summaryArea));

            pSummary.add(infoBox);
            pSummary.add(statsBox);
            pSummary.add(tableBox);

            // Tab order is fixed: summary at 0, detail text at 1 and calc at 2 when present.
            // refresh relies on the detail tab being at index 1.
            tabs.addTab(summaryTabTitle, pSummary);
            tabs.addTab(detailTabTitle, pDetail);
            if (hasNotes()) {
                tabs.addTab(calcTabTitle, calcPanel);
            }

            rootPanel.setContent(tabs);
            // The tree goes into the singleton before refresh, which reads the labels and tables
            // created above.
            instance.setContent(rootPanel);
            reset();
            refresh();
        } else {
            // Rebuild without notes: an existing calc tab is removed, but calcPanel is kept so it
            // can be reused later.
            if (!hasNotes()) {
                if (null == tabs || null == calcPanel) {
                    refresh();
                    return;
                } else {
                    tabs.remove(calcPanel);
                    refresh();
                    return;
                }
            }
            // Rebuild with notes: the calc panel is created if needed, added as a tab, set to mode
            // 0 and hidden until stateChanged shows it when its tab is selected.
            if (null == calcPanel) {
                calcPanel = new CalcModePanel(dimDefault, 1, 5);
            }
            tabs.addTab(calcTabTitle, calcPanel);
            CalcModePanel.showMode(0);
            calcPanel.setVisible(false);
            refresh();
        }
    }

    /**
     * Builds a popup with a localized header and a separator, then one action for each selectable
     * report entry with a non-empty label. The item count is taken after the separator, so the
     * menu opens only if at least one action was added; a null report adds none.
     */
    private static void showContextMenu(MouseEvent e) {
        JPopupMenu menu = new JPopupMenu();
        menu.add(Strings.localize(strings[16]));
        menu.addSeparator();
        int count = menu.getComponentCount();
        com.brabeza.Report report = selectedItem.getReport();
        if (null != report) {
            Iterator iterator = report.getEntries().iterator();
            while (iterator.hasNext()) {
                com.brabeza.Entry entry = (com.brabeza.Entry) iterator.next();
                if (entry.isSelectable()) {
                    String line = entry.getLabel();
                    if (null != line && line.length() > 0) {
                        AbstractAction action = createMenuAction(line);
                        if (null != action) {
                            menu.add(action);
                            // The tooltip is set on the whole menu, once for each added action,
                            // always with the same text.
                            menu.setToolTipText(Strings.localize(strings[15]));
                        }
                    }
                }
            }
        }
        if (count < menu.getComponentCount()) {
            // The event's point is used as coordinates within the panel instance.
            menu.show(instance, e.getPoint().x, e.getPoint().y);
        }
    }

    /**
     * Returns null when the base name derived from the label is empty, which leaves that entry out
     * of the menu. Otherwise the base name is both the action's name and its third argument, and
     * the full label is stored under key 17.
     */
    private static AbstractAction createMenuAction(String line) {
        AbstractAction action = null;
        String key = AppEnvironment.getBaseName(line);
        if (key.length() > 0) {
            action = new ContextAction(key, line, key);
            action.putValue(strings[17], line);
            return action;
        }
        return null;
    }

    /**
     * Pushes the current selectedItem into every view part; buildLayout must have created the
     * labels, since they are used without null checks.
     */
    private static void refresh() {
        // Buttons are enabled only when the source supports navigation and the current main tab is
        // not of type 10, the type that onDetailClick treats as a MapPanel.
        if (dataSource.hasNavigation()) {
            if (MainFrame.currentTab.getType() == 10) {
                nextButton.setEnabled(false);
                previousButton.setEnabled(false);
            } else {
                nextButton.setEnabled(true);
                previousButton.setEnabled(true);
            }
        } else {
            nextButton.setEnabled(false);
            previousButton.setEnabled(false);
        }
        // Item field index 1 feeds the name label, 2 and 3 the date labels, 4 the count label and
        // 5 the total label.
        setLabelText(nameLabel, (String) selectedItem.getValue(1));
        String ds = DateFormats.formatTimestamp((Date) selectedItem.getValue(2));
        setLabelText(startDateLabel, ds );
        ds = DateFormats.formatTimestamp((Date) selectedItem.getValue(3));
        setLabelText(endDateLabel, ds);
        // The count and total values must be non-null, because toString is called on them
        // directly.
        ds = selectedItem.getValue(4).toString();
        setLabelText(countLabel, ds);
        // The status text depends on the Quality stored at index 180: values 1 and 2 each pick
        // their own string, and any other value uses a third.
        switch (((com.brabeza.Quality) selectedItem.getValue(180)).getValue()) {
            case 1:
                ds = Strings.localize(strings[12]);
                break;
            case 2:
                ds = Strings.localize(strings[11]);
                break;
            default:
                ds = Strings.localize(strings[13]);
                break;
        }
        setLabelText(statusLabel, ds);
        ds = selectedItem.getValue(5).toString();
        setLabelText(totalLabel, ds);
        refreshTable();
        refreshDetailTable();
        // With a count of 3, the text starts with 3, the plural word, the trailing word and a
        // blank line, followed by the report's summary text; the singular word is used only when
        // the count is exactly 1.
        ds = "";
        com.brabeza.Report rpt = selectedItem.getReport();
        int count = null == rpt ? 0 : rpt.count();
        if (count > 0) {
            ds += count + " " +
                    (count == 1 ? Strings.localize(strings[10]) : Strings.localize(strings[9])) + " " +
                    Strings.localize(strings[8]) + "\n\n";
        }
        ds += null == rpt ? "" : rpt.summaryText();
        // Empty text disables tab 1 and gives it the empty title; any text enables it and restores
        // the normal title.
        if (ds.length() > 0) {
            summaryArea.setText(ds);
            tabs.setTitleAt(1, detailTabTitle);
            tabs.getComponentAt(1).setEnabled(true);
        } else {
            summaryArea.setText("");
            tabs.setTitleAt(1, emptyDetailTabTitle);
            tabs.getComponentAt(1).setEnabled(false);
        }
        // The calc panel class is given the new item even when the calc tab is absent, because the
        // call is static.
        CalcModePanel.setPortfolio(selectedItem);
    }

    /**
     * Value field: fixed size, black border and an opaque white background, so the box is visible
     * even when it is empty.
     */
    private static FixedSizeLabel createLabel(int labelWidth, int labelHeight) {
         FixedSizeLabel label = new FixedSizeLabel(labelWidth, labelHeight);
         label.setBorder(LineBorder.createBlackLineBorder());
         label.setOpaque(true);
         label.setBackground(Color.WHITE);
         label.setFont(font);
         return label;
    }

    /**
     * Caption: same size and font as a value field but no border or background, and right aligned
     * to sit against its value.
     */
    private static FixedSizeLabel createLabelWithText(int labelWidth, int labelHeight, String text) {
        FixedSizeLabel label = new FixedSizeLabel(labelWidth, labelHeight);
        setLabelText(label, text);
        label.setFont(font);
        label.setHorizontalAlignment(SwingConstants.RIGHT);
        return label;
    }

    /**
     * The tooltip repeats the text, so a value cut off by the fixed label width can still be read
     * in full.
     */
    private static void setLabelText(JLabel label, String text) {
        label.setText(text);
        label.setToolTipText(text);
    }

    /**
     * Same three steps as movePrevious: move the source, tell the main frame, redraw.
     */
    private static void moveNext() {
        selectedItem = dataSource.nextTrack();
        notifySelection();
        refresh();
    }

    private static void movePrevious() {
        selectedItem = dataSource.previousTrack();
        notifySelection();
        refresh();
    }

    /**
     * Rebuilds the held navigation state with a new LoadRequest for the source's selected row,
     * keeping its portfolio, date and flag. If SelectionHolder holds no state, the main frame is
     * not told.
     */
    private static void notifySelection() {
        LoadRequest request = new LoadRequest(dataSource, dataSource.getSelectedRow());
        NavigationState state = SelectionHolder.current();
        if (null != state) {
            MainFrame.navigate(new NavigationState(
                    state.getPortfolio(),
                    state.getDate(),
                    state.getFlag(),
                    request));
        }
    }

    /**
     * Events from a DetailTableModel revalidate the detail table; events from any other source
     * revalidate the summary table.
     */
    public void tableChanged(TableModelEvent tme) {
        if (tme.getSource() instanceof DetailTableModel) {
            detailTable.validate();
            return;
        }
        table.validate();
    }

    /**
     * The model gets the instance as its listener, so instance must exist. Widths are set after
     * the model is installed so its columns exist. At scale 1 they are 30, 152 and 45, which add
     * up to the 227-pixel viewport width.
     */
    private static void initTable() {
        table = new JTable();
        styleTable(table);
        Dimension tableSize = new Dimension((int)(227 * AppEnvironment.getScale()), (int)(100 * AppEnvironment.getScale()));
        table.setModel(new SummaryTableModel(instance));
        tableScroll = new JScrollPane(table);
        tableScroll.setPreferredSize(tableSize);
        tableScroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        table.setPreferredScrollableViewportSize(tableSize);
        // Argument 0 attaches the click listener to the summary table.
        addMouseHandlers(0);
        TableColumn col;
        SummaryCellRenderer renderer = new SummaryCellRenderer();
        // Columns 0 and 2 share one renderer; any column after index 2 keeps its default width and
        // renderer.
        for (int i = 0; i < table.getColumnModel().getColumnCount(); i++) {
            col = table.getColumnModel().getColumn(i);
            switch (i) {
                case 0:
                    col.setPreferredWidth((int) (30 * AppEnvironment.getScale()));
                    col.setCellRenderer(renderer);
                    break;
                case 1:
                    col.setPreferredWidth((int) (152 * AppEnvironment.getScale()));
                    break;
                case 2:
                    col.setPreferredWidth((int) (45 * AppEnvironment.getScale()));
                    col.setCellRenderer(renderer);
                    break;
            }
        }
        refreshTable();
    }

    /**
     * The null check lets refresh run before initTable. This model is cleared before loading,
     * while the detail model only gets load.
     */
    private static void refreshTable() {
        if (null != table) {
            SummaryTableModel model = (SummaryTableModel)table.getModel();
            model.clear();
            model.load(selectedItem);
        }
    }

    /**
     * Same setup as initTable with a taller viewport; at scale 1 the widths 30, 170 and 43 add up
     * to the 243-pixel width.
     */
    private static void initDetailTable() {
        detailTable = new JTable();
        styleTable(detailTable);
        Dimension tableSize = new Dimension((int)(243 * AppEnvironment.getScale()), (int)(120 * AppEnvironment.getScale()));
        detailTable.setModel(new DetailTableModel(instance));
        detailScroll = new JScrollPane(detailTable);
        detailScroll.setPreferredSize(tableSize);
        detailScroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        detailTable.setPreferredScrollableViewportSize(tableSize);
        addMouseHandlers(1);
        TableColumn col;
        SummaryCellRenderer renderer = new SummaryCellRenderer();
        for (int i = 0; i < detailTable.getColumnModel().getColumnCount(); i++) {
            col = detailTable.getColumnModel().getColumn(i);
            switch (i) {
                case 0:
                    col.setPreferredWidth((int) (30 * AppEnvironment.getScale()));
                    col.setCellRenderer(renderer);
                    break;
                case 1:
                    col.setPreferredWidth((int) (170 * AppEnvironment.getScale()));
                    break;
                case 2:
                    col.setPreferredWidth((int) (43 * AppEnvironment.getScale()));
                    col.setCellRenderer(renderer);
                    break;
            }
        }
        refreshDetailTable();
    }

    private static void refreshDetailTable() {
        if (null != detailTable) {
            DetailTableModel model = (DetailTableModel)detailTable.getModel();
            model.load(selectedItem);
        }
    }

    /**
     * Auto resize is off so the preferred column widths set later are kept. Cell selection is off,
     * the header is fixed, and rows are 19 pixels high.
     */
    private static void styleTable(JTable table) {
        table.setAutoCreateColumnsFromModel(true);
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        table.setCellSelectionEnabled(false);
        table.getTableHeader().setResizingAllowed(false);
        table.getTableHeader().setReorderingAllowed(false);
        table.setRowHeight(19);
        table.setGridColor(AppEnvironment.lightGray);
    }

    /**
     * Takes the Integer in model column 3 of the row under the pointer and passes it, wrapped in a
     * Vector, to main frame view 2.
     */
    private static void onTableClick(MouseEvent e) {
        SummaryTableModel model = (SummaryTableModel) table.getModel();
        Integer dataKey =
                (Integer) model.getValueAt(table.rowAtPoint(e.getPoint()), 3);
        Vector args = new Vector();
        args.add(dataKey);
        MainFrame.showView(2, args);
    }

    /**
     * Looks up the clicked row's column-3 reference in the main frame's track list and does
     * nothing when the index is -1. When the current tab is a map, it scrolls so the track's
     * marker sits in the middle of the view and highlights it.
     */
    private static void onDetailClick(MouseEvent e) {
        TrackTableModel list = MainFrame.getInstance().getTrackModel();
        int row = detailTable.rowAtPoint(e.getPoint());
        DetailTableModel model = (DetailTableModel)detailTable.getModel();
        Integer reference = (Integer) model.getValueAt(row, 3);
        int index = list.indexOf(reference);
        if (index > -1) {
            com.brabeza.Portfolio track = list.getTrack(index);
            if (MainFrame.currentTab.getType() == 10) {
                MapPanel map = (MapPanel)MainFrame.currentTab;
                // scroll the map so the track's marker is centred and highlight it
                if (map.getMapView().markers.containsKey(track)) {
                    MapMarker marker = (MapMarker) map.getMapView().markers.get(track);
                    Rectangle visibleRange = map.getMapView().getVisibleRect();
                    int xPos = marker.getX();
                    // With a marker at 900,600 in a 400 by 300 view, the scroll target is 700,450
                    // before the marker size offsets are added.
                    int diff = ((int) visibleRange.getWidth() / 2);
                    xPos -= diff;
                    int yPos = marker.getY();
                    diff = ((int) visibleRange.getHeight() / 2);
                    yPos -= diff;
                    xPos += map.getMapView().getOffsetFor(MapPanel.MARKER_WIDTH);
                    yPos += map.getMapView().getOffsetFor(MapPanel.MARKER_HEIGHT);
                    map.getScrollPane().getHorizontalScrollBar().setValue(xPos);
                    map.getScrollPane().getVerticalScrollBar().setValue(yPos);
                    // The static selectedMarker field makes this the selected marker, and the
                    // repaint shows the highlight.
                    marker.highlighted = true;
                    MapMarker.selectedMarker = marker;
                    marker.repaint();
                }
            }
            // The data source is told to select the track only if the list reports it visible by
            // its index-181 value; this panel shows the track either way.
            if (null != track) {
                if (list.isVisible((Integer)track.getValue(181))) {
                    dataSource.selectTrack(track);
                }
                selectedItem = track;
                notifySelection();
                refresh();
            }
        }
    }

    /**
     * 0 targets the summary table and any other value the detail table; the same number is passed
     * to TableMouseListener.
     */
    private static void addMouseHandlers(int panel) {
        TableMouseListener listener = new TableMouseListener(panel);
        switch (panel) {
            case 0:
                table.addMouseListener(listener);
                break;
            default:
                detailTable.addMouseListener(listener);
        }
    }

    /**
     * Replaces the source and shows its selected track at once; buildLayout must have run, because
     * refresh uses the labels.
     */
    public void setDataSource(TrackListener source) {
        dataSource = source;
        selectedItem = source.getSelectedTrack();
        refresh();
    }

    public int getType() {
        return 5;
    }

    public JComponent getComponent() {
        return instance;
    }

    /**
     * Keeps the calc panel visible only while its tab is selected, and each time that tab is
     * selected it checks the initial value and resets the calc panel.
     */
    public void stateChanged(ChangeEvent e) {
        Component currentTab = tabs.getSelectedComponent();
        if (null != calcPanel) {
            calcPanel.setVisible(currentTab.equals(calcPanel));
            if (currentTab.equals(calcPanel)) {
                CalcModePanel.checkInitialValue();
                CalcModePanel.reset();
            }
        }
    }

    /**
     * Package-level entry points for the listeners; each one forwards to its private handler.
     */
    static void nextItem() {
        moveNext();
    }

    static void previousItem() {
        movePrevious();
    }

    static void contextMenuEvent(MouseEvent e) {
        showContextMenu(e);
    }

    static void tableClickEvent(MouseEvent e) {
        onTableClick(e);
    }

    static void detailClickEvent(MouseEvent e) {
        onDetailClick(e);
    }

    // first step of decoding a string constant: single-character values get an extra XOR
    private static char[] decodeString(String s) {
        char[] charArray = s.toCharArray();
        // Only a one-character input gets this step, so it must run before decodeChars.
        if (charArray.length == 1) {
            charArray[0] ^= 4;
        }
        return charArray;
    }

    // second step of decoding a string constant: XOR with a repeating five-value key
    private static String decodeChars(char[] input) {
        // The array is changed in place rather than copied.
        char[] decodedChars = input;
        for (int counter = 0; counter < decodedChars.length; ++counter) {
            switch (counter % 5) {
                case 0:
                    decodedChars[counter] = (char) (decodedChars[counter] ^ 122);
                    break;
                case 1:
                    decodedChars[counter] = (char) (decodedChars[counter] ^ 74);
                    break;
                case 2:
                    decodedChars[counter] = (char) (decodedChars[counter] ^ 84);
                    break;
                case 3:
                    decodedChars[counter] = (char) (decodedChars[counter] ^ 12);
                    break;
                default:
                    decodedChars[counter] = (char) (decodedChars[counter] ^ 4);
            }
        }
        // intern makes equal results share one String instance.
        return new String(decodedChars).intern();
    }
}
