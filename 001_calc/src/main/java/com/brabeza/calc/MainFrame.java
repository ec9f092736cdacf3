package com.brabeza.calc;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.Timer;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

import com.brabeza.Portfolio;
import com.brabeza.Query;

/**
 * The main window, which also holds the program's state: the loaded document,
 * the busy cursor, the timer. Above, the filter panel; in the middle the views
 * (the list, the time grid, the map); below, the details of the selected
 * portfolio. main() runs the licence check before any window is built.
 */
public class MainFrame extends JFrame implements DataSource {

	/** the main window, null before it is built */
	static MainFrame instance = null;
	/** the view the details follow: the map while it shows, else the details themselves */
	static Tab currentTab = null;
	static Controller previewFrame = null;
	static HeaderRenderers headerRenderers = null;
	static InputView inputView = null;
	static final TimeSettings timeSettings = new TimeSettings(9);

	/**
	 * volatile because the reader thread sets it and the Swing thread reads it.
	 */
	static volatile Query query = null;
	/**
	 * Set true before the reader starts and false in its finally block, whatever the outcome.
	 */
	private static volatile boolean loading = false;
	private static String filePath = null;
	/**
	 * Counts nested beginBusy calls; the wait cursor shows while it is above zero.
	 */
	private static int busyCount = 0;
	private static Timer timer = null;
	private static final Session session = new Session();
	private static final Form form = new Form();

	private final OptionDescriptor fileFilter = new OptionDescriptor();
	private final AppEnvironment environment = new AppEnvironment();
	private final Config config = new Config();
	// the fields the list shows, in its column order
	private final ArrayList columnFields = new ArrayList();
	private final DataTable table = new DataTable();
	private final TrackTableModel trackModel = table.getTrackModel();
	private final FilterPanel filterPanel;
	private final CopyableTable grid;
	private final JComboBox scaleBox = new JComboBox(new String[] {"Day", "3 days", "Week", "Month"});
	private final MapPanel map = new MapPanel();
	private final JTabbedPane views = new JTabbedPane();
	private final JPanel detailsArea = new JPanel(new BorderLayout());
	private ResultsPanel details = null;
	private boolean changed = false;

	public static void main(String[] args) {
		AppEnvironment.initLookAndFeel();
		boolean registered;
		try {
			// Any Throwable from the check ends the program with status 1 before a window exists.
			registered = AppEnvironment.checkRegistration(false, 0, true);
		} catch (Throwable e) {
			e.printStackTrace();
			exit(1, "The licence check failed: " + e);
			return;
		}
		if (!registered) {
			exit(1, "The licence check refused the start.");
			return;
		}
		// The window is built and shown on the event dispatch thread.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				MainFrame frame = new MainFrame();
				AppEnvironment.applyFonts(frame);
				frame.setVisible(true);
			}
		});
	}

	public MainFrame() {
		// Set first, so static calls made while the panels below are built already find the
		// window.
		instance = this;
		columnFields.add(Integer.valueOf(0));
		columnFields.add(Integer.valueOf(1));
		headerRenderers = new HeaderRenderers(table);
		inputView = new InputView(table);
		filterPanel = new FilterPanel(this, table);
		grid = new CopyableTable(this);
		previewFrame = new Controller(this);

		// the list
		JScrollPane listScroll = new JScrollPane();
		listScroll.setViewport(new SafeViewport(this));
		listScroll.setViewportView(table);
		// The track model hears columns being added, removed and moved.
		table.getColumnModel().addColumnModelListener(trackModel);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.getSelectionModel().addListSelectionListener(e -> {
			// Updates during a drag are skipped, and -1 means the selection was cleared; the view
			// row is turned into a model row before the details show.
			if (!e.getValueIsAdjusting() && table.getSelectedRow() > -1) {
				showDetails(trackModel.getRowIndex(table.getSelectedRow()));
			}
		});

		// the time grid, a scale to choose, Ctrl-C copies the selected cells
		Action copyAction = new AbstractAction("Copy") {
			public void actionPerformed(ActionEvent e) {
				grid.copySelection();
			}
		};
		// Replaces whatever the grid had under copy, the name its Ctrl-C binding runs.
		grid.getActionMap().put("copy", copyAction);
		// The index follows the box's order: 0 day, 1 three days, 2 week, 3 month.
		scaleBox.addActionListener(e -> grid.rebuildColumns(scaleBox.getSelectedIndex()));
		JPanel gridPanel = new JPanel(new BorderLayout());
		gridPanel.add(scaleBox, BorderLayout.NORTH);
		gridPanel.add(new JScrollPane(grid), BorderLayout.CENTER);

		views.addTab("List", listScroll);
		views.addTab("Time grid", gridPanel);
		views.addTab("Map", map);
		// Any tab but the map makes the details current, and they are null until a row has first
		// been selected.
		views.addChangeListener(e -> currentTab = views.getSelectedComponent() == map ? map : details);

		// the menus and the toolbar
		Action open = new AbstractAction("Open") {
			public void actionPerformed(ActionEvent e) {
				// Opening waits until the current event has been handled.
				SwingUtilities.invokeLater(new OpenFileTask(MainFrame.this));
			}
		};
		Action export = new AbstractAction("Export") {
			public void actionPerformed(ActionEvent e) {
				AppEnvironment.exportFile();
			}
		};
		Action options = new AbstractAction("Options") {
			public void actionPerformed(ActionEvent e) {
				ExportOptionsDialog.openDialog(MainFrame.this);
			}
		};
		Action addColumn = new AbstractAction("Add column") {
			public void actionPerformed(ActionEvent e) {
				addColumn();
			}
		};
		Action help = new AbstractAction("Help") {
			public void actionPerformed(ActionEvent e) {
				AppEnvironment.openUrl(AppEnvironment.getHelpPath());
			}
		};
		Action pageSetup = new DelegatingAction(previewFrame, "Page setup", null, this);
		Action preview = new EnableAction(previewFrame, "Print preview", null);
		Action print = new RunAction(previewFrame, "Print", null, this);
		final Action exitAction = new SimpleAction(this, "Exit", null);

		JMenu file = new JMenu("File");
		file.add(open);
		file.add(export);
		file.addSeparator();
		file.add(pageSetup);
		file.add(preview);
		file.add(print);
		file.addSeparator();
		file.add(exitAction);
		JMenu edit = new JMenu("Edit");
		edit.add(copyAction);
		edit.add(addColumn);
		edit.add(options);
		JMenu window = new JMenu("Window");
		window.add(new ShowAction(this, "Show"));
		JMenu helpMenu = new JMenu("Help");
		helpMenu.add(help);
		JMenuBar menuBar = new JMenuBar();
		menuBar.add(file);
		menuBar.add(edit);
		menuBar.add(window);
		menuBar.add(helpMenu);
		setJMenuBar(menuBar);

		JToolBar toolBar = new JToolBar();
		toolBar.setFloatable(false);
		toolBar.add(open);
		toolBar.add(export);
		toolBar.add(preview);
		toolBar.add(print);
		toolBar.add(addColumn);
		toolBar.add(help);

		JPanel top = new JPanel(new BorderLayout());
		top.add(toolBar, BorderLayout.NORTH);
		top.add(filterPanel, BorderLayout.CENTER);
		Container content = getContentPane();
		content.add(top, BorderLayout.NORTH);
		content.add(views, BorderLayout.CENTER);
		content.add(detailsArea, BorderLayout.SOUTH);

		// Closing the window runs the Exit action instead of hiding the frame.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				exitAction.actionPerformed(null);
			}
		});
		setSize(1000, 750);
		showTitle();
	}

	static MainFrame getInstance() {
		return instance;
	}

	// -------- the document

	static void setFilePath(String path) {
		filePath = path;
	}

	/** @return the loaded document, null while none is loaded or one is loading */
	public static Query getQuery() {
		return query;
	}

	static Query getProject() {
		return query;
	}

	static Query getDocument() {
		return query;
	}

	/**
	 * Starts reading the file setFilePath named; the document is there once
	 * getDocument() gives it. A file that cannot be read is reported.
	 */
	void loadFile() {
		// Copied so that a later setFilePath cannot change the file this read uses.
		final String path = filePath;
		// Cleared first so getDocument stays null until the new document is read, which refresh
		// waits on.
		query = null;
		loading = true;
		Thread reader = new Thread(new Runnable() {
			public void run() {
				try {
					// Only an IOException is reported; on any other failure the document stays
					// null and loading still ends.
					query = Query.load(path);
				} catch (final IOException e) {
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							// Shown on the Swing thread, because the reader runs on its own
							// thread.
							MessageDialogs.showError(e.getMessage());
						}
					});
				} finally {
					loading = false;
				}
			}
		});
		// As a daemon thread, a read still running does not keep the program alive.
		reader.setDaemon(true);
		reader.start();
	}

	/** Waits for the document being read: shows it on the Swing thread once it is there. */
	void refresh() {
		// read before the document: the reader sets the document before it ends
		boolean reading = loading;
		if (null == getDocument()) {
			if (reading) {
				// Asks again in 100 ms. Once reading has ended without a document, the polling
				// stops.
				getTimer().schedule(new RefreshTask(this), 100);
			}
			return;
		}
		// refresh may run on the timer's thread, so the views are updated on the Swing thread.
		SwingUtilities.invokeLater(new RunnableTask(new RefreshTask(this)));
	}

	static void update(MainFrame app) {
		app.showFile();
	}

	/** Shows the loaded document in every view. */
	void showFile() {
		// Needs a loaded document: with none, q is null and the calls on it throw
		// NullPointerException.
		Query q = getDocument();
		environment.restoreState(q);
		PeriodCache.rebuild(q);
		table.clearColumns();
		// The columns kept by saveColumns come back, in their order, for each document shown.
		for (int i = 0; i < columnFields.size(); i++) {
			table.addFieldColumn(trackModel.getColumn(((Integer) columnFields.get(i)).intValue()));
		}
		try {
			// A failed load is reported, and the other views are still filled.
			trackModel.loadAll(q, false, filterPanel);
		} catch (Exception e) {
			MessageDialogs.showError(e.getMessage());
		}
		trackModel.fireTableDataChanged();
		map.load(q.getPortfolios());
		grid.rebuildColumns(scaleBox.getSelectedIndex());
		setChanged(false);
	}

	/**
	 * Like the getters below, this throws NullPointerException while no document is loaded.
	 */
	LinkedList getPortfolios() {
		return query.getPortfolios();
	}

	LinkedList getTags() {
		return query.getTags();
	}

	Collection getLabels() {
		return query.getLabels();
	}

	Portfolio getPortfolioById(Integer id) {
		return query.getPortfolioById(id);
	}

	TrackTableModel getTrackModel() {
		return trackModel;
	}

	static ExtensionFileFilter getFileFilter(MainFrame app) {
		return app.fileFilter;
	}

	/**
	 * Synchronized on the class like Session.close, so a timer is not handed out while it is being
	 * cancelled. It is a daemon, so it never keeps the program alive.
	 */
	static synchronized Timer getTimer() {
		if (null == timer) {
			timer = new Timer(true);
		}
		return timer;
	}

	/** The window's title: the file shown, marked when the list changed since. */
	void setChanged(boolean changed) {
		this.changed = changed;
		showTitle();
	}

	private void showTitle() {
		// With no file the title is empty; a changed list adds " *" after the path.
		setTitle((null == filePath ? "" : filePath) + (changed ? " *" : ""));
	}

	/** Shows the wait cursor while the document is written, until setExported. */
	static void prepareExport() {
		// Not counted in busyCount: setExported(true) puts back the cursor the count calls for,
		// and setExported(false) leaves the wait cursor.
		instance.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	}

	static void setExported(boolean done) {
		if (done) {
			showBusyCursor();
		}
	}

	// -------- the busy cursor, counted over nested operations

	static void beginBusy() {
		busyCount++;
		showBusyCursor();
	}

	static void endBusy() {
		// Never goes below zero, so an extra endBusy does no harm.
		if (busyCount > 0) {
			busyCount--;
		}
		showBusyCursor();
	}

	/** Ends every operation begun; with restoreCursor the normal cursor shows again. */
	static void resetBusy(boolean restoreCursor) {
		busyCount = 0;
		// Without restoreCursor, the cursor now showing stays until the next begin or end.
		if (restoreCursor) {
			showBusyCursor();
		}
	}

	private static void showBusyCursor() {
		// Before the window exists, only the count changes.
		if (null != instance) {
			instance.setCursor(Cursor.getPredefinedCursor(busyCount > 0 ? Cursor.WAIT_CURSOR : Cursor.DEFAULT_CURSOR));
		}
	}

	// -------- the list

	/** Asks for a field the list does not show yet and adds its column. */
	private void addColumn() {
		Vector shown = new Vector();
		TableColumnModel columns = table.getColumnModel();
		for (int i = 0; i < columns.getColumnCount(); i++) {
			shown.add(columns.getColumn(i).getIdentifier());
		}
		ColumnPickerDialog.show(this, shown);
		if (ColumnPickerDialog.result == 1) {
			table.addFieldColumn(trackModel.getColumn(ColumnPickerDialog.selectedIndex));
			saveColumns(true);
		}
	}

	/** Keeps the list's columns, in their order, for the next document shown. */
	void saveColumns(boolean changed) {
		columnFields.clear();
		TableColumnModel columns = table.getColumnModel();
		for (int i = 0; i < columns.getColumnCount(); i++) {
			// Model indexes in view order, so a column moved by dragging keeps its place in the
			// next document shown.
			columnFields.add(Integer.valueOf(columns.getColumn(i).getModelIndex()));
		}
		if (changed) {
			setChanged(true);
		}
	}

	/** Selects the portfolio's row in the list, if it shows, and its marker on the map. */
	private void select(Portfolio p) {
		// Model index to visible row; -1 when the portfolio is filtered out, and the list's
		// selection then stays as it is.
		int row = trackModel.findVisibleIndex(trackModel.indexOf(p.getId()));
		if (row > -1) {
			table.setRowSelectionInterval(row, row);
			table.scrollRectToVisible(table.getCellRect(row, 0, true));
		}
		MapMarker marker = (MapMarker) map.getMapView().markers.get(p);
		if (null != marker) {
			// Only one marker is highlighted at a time, so the previous one is cleared first.
			if (null != MapMarker.selectedMarker) {
				MapMarker.selectedMarker.highlighted = false;
				MapMarker.selectedMarker.repaint();
			}
			marker.highlighted = true;
			MapMarker.selectedMarker = marker;
			// The rectangle is in the marker's own coordinates, so this scrolls the marker itself
			// into view.
			marker.scrollRectToVisible(new Rectangle(marker.getSize()));
			marker.repaint();
		}
	}

	/** The filter panel's commands; 9 resets every filter. */
	static void handleCommand(int command, Object argument) {
		// Other commands are ignored.
		switch (command) {
			case 9:
				instance.filterPanel.reset();
				break;
		}
	}

	// -------- the details

	/** Shows the details of the track with that index in the list. */
	private void showDetails(int row) {
		LoadRequest request = new LoadRequest(trackModel, row);
		SelectionHolder.set(new NavigationState(trackModel.getTrack(row), null, false, request));
		try {
			// The details are built on the first selection only; later selections point the same
			// panel at the new row.
			if (null == details) {
				details = ResultsPanel.getInstance();
				// Stays the map if the map tab was chosen before the first selection.
				if (null == currentTab) {
					currentTab = details;
				}
				ResultsPanel.init(request);
				detailsArea.add(details.getComponent(), BorderLayout.CENTER);
				detailsArea.revalidate();
			} else {
				trackModel.setSelectedRow(row);
				details.setDataSource(trackModel);
			}
		} catch (Exception e) {
			MessageDialogs.showError(e.getMessage());
		}
	}

	/** The details moved to another portfolio: the list follows. */
	static void navigate(NavigationState state) {
		instance.select(state.getPortfolio());
		SelectionHolder.set(state);
	}

	/** Shows a view (0 list, 1 time grid, 2 map) with the portfolio of the first id given selected. */
	static void showView(int view, Vector ids) {
		instance.views.setSelectedIndex(view);
		// Only the first id is used; an id without a portfolio leaves the selection alone.
		if (null != ids && !ids.isEmpty()) {
			Portfolio p = instance.getPortfolioById((Integer) ids.get(0));
			if (null != p) {
				instance.select(p);
			}
		}
	}

	/** @return the portfolio the details show, null when none */
	static Portfolio getCurrentItem() {
		return instance.trackModel.getSelectedTrack();
	}

	/** @return the calculation panel the window shows, null when it shows none */
	static CalcModePanel getActive() {
		return findCalcPanel(instance.getContentPane());
	}

	private static CalcModePanel findCalcPanel(Container c) {
		// Searches depth first, in component order, and returns the first calculation panel found.
		for (int i = 0; i < c.getComponentCount(); i++) {
			Component child = c.getComponent(i);
			if (child instanceof CalcModePanel) {
				return (CalcModePanel) child;
			}
			if (child instanceof Container) {
				CalcModePanel found = findCalcPanel((Container) child);
				if (null != found) {
					return found;
				}
			}
		}
		return null;
	}

	static Form getForm() {
		return form;
	}

	// -------- the time grid's source

	public Object getConfig() {
		return config;
	}

	public JTable getLinkedView() {
		return table;
	}

	// -------- print, page setup, window

	/** Prints the current view (RunAction). */
	void printView() {
		Controller.print();
	}

	/** Opens the page setup (DelegatingAction). */
	void openPageSetup() {
		new PageSetupDialog().showDialog(this);
	}

	/** The page settings changed: the current view is laid out and painted again. */
	void refreshView() {
		views.revalidate();
		views.repaint();
	}

	static void showWindow() {
		instance.setVisible(true);
		instance.toFront();
	}

	static String getBaseDir() {
		// The working directory the program was started in.
		return System.getProperty("user.dir");
	}

	static String getLookAndFeelClass() {
		return UIManager.getSystemLookAndFeelClassName();
	}

	static Session getSession() {
		return session;
	}

	/** Ends the program with the status code; a reason given goes to the log. */
	static void exit(int code, Object reason) {
		if (null != reason) {
			MessageDialogs.log(30, String.valueOf(reason));
		}
		System.exit(code);
	}

	// -------- the helpers the views reach through the window

	/** The list's column headers: the default one, and one tinted per group. */
	static class HeaderRenderers {
		private final TableCellRenderer standard;

		HeaderRenderers(DataTable table) {
			standard = new ColumnHeaderRenderer(table);
		}

		TableCellRenderer getDefault() {
			return standard;
		}

		TableCellRenderer forGroup(final int group) {
			// group % 8 gives eight hues: group 3 gets hue 0.375, and so does group 11. A negative
			// group works too, because the hue's whole part is ignored: -3 gives 0.625.
			final Color tint = Color.getHSBColor((group % 8) / 8f, 0.15f, 1f);
			return new TableCellRenderer() {
				public Component getTableCellRendererComponent(JTable t, Object value, boolean isSelected,
						boolean hasFocus, int row, int column) {
					Component c = standard.getTableCellRendererComponent(t, value, isSelected, hasFocus, row, column);
					// Set after the standard renderer has prepared the component, so the tint is
					// what shows.
					c.setBackground(tint);
					return c;
				}
			};
		}
	}

	/** The view that takes the keyboard focus after a reset. */
	static class InputView {
		private final Component focus;

		InputView(Component focus) {
			this.focus = focus;
		}

		Component getFocusComponent() {
			return focus;
		}
	}

	/** The calendar that multi-day periods count from: 9, 3 or 2 (PeriodCache.periodStart). */
	static class TimeSettings {
		private final int calendarType;

		TimeSettings(int calendarType) {
			this.calendarType = calendarType;
		}

		int getCalendarType() {
			return calendarType;
		}
	}

	/** The entry being written: its note is the one StatusBar holds. */
	static class Form {
		String getNotes() {
			return StatusBar.getText();
		}
	}

	/** The open document with the windows and the timer that serve it. */
	static class Session {
		void close() {
			// Locked like getTimer, so no timer is handed out while this one is being cancelled.
			synchronized (MainFrame.class) {
				if (null != timer) {
					timer.cancel();
					timer = null;
				}
			}
			if (null != previewFrame) {
				previewFrame.dispose();
			}
			// From here on, getQuery gives null.
			query = null;
			if (null != instance) {
				instance.dispose();
			}
		}
	}
}
