/*
 * Each test builds a new MainFrame and, in every test except the help test, opens the document
 * through the Open action and the file dialog. It then runs one job of the window and checks the
 * result in the components it finds: list, filters, details, time grid, map, export, options, page
 * setup, printing or help. The static MainFrame fields instance, previewFrame and query are saved
 * before each test and restored after it. The single blank settings entry is reset at both points.
 * Work on components goes through invokeAndWait, and failure returns whatever a job threw so that
 * assertStoppedIn can check where it stopped.
 */
package com.brabeza.calc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.FileDialog;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The window's jobs, each through the actions and views as the window joins
 * them, on a document written for the test. Where a blank hidden string stops
 * a job, the test asserts that stop.
 */
public class MainFrameJobsTest {

	/**
	 * Portfolio 11, First, is the only one with dates and a label, red. The contract ties it to
	 * tag 1, Alpha. Third is inactive.
	 */
	static final String DOCUMENT = "<query>"
		+ "<tag id='1' name='Alpha'><schedule days='1 2 3 4 5' start='09:00' end='17:00'/></tag>"
		+ "<portfolio><value field='0'>1</value><value field='1'>First</value><value field='181'>11</value>"
		+ "<value field='8'>1</value><value field='180'>1</value><value field='2'>2024-01-01</value>"
		+ "<value field='3'>2024-02-01</value><label>red</label></portfolio>"
		+ "<portfolio><value field='0'>2</value><value field='1'>Second</value><value field='181'>12</value>"
		+ "<value field='8'>2</value><value field='180'>2</value></portfolio>"
		+ "<portfolio active='false'><value field='0'>3</value><value field='1'>Third</value>"
		+ "<value field='181'>13</value><value field='8'>1</value></portfolio>"
		+ "<contract portfolio='11' tag='1' start='2024-01-01T00:00:00' end='2024-01-15T00:00:00' percent='50'"
		+ " frequency='WEEKLY'><target frequency='TOTAL'>400</target></contract>"
		+ "</query>";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private MainFrame window;
	// the program's state as the other tests left it, put back after each test
	private MainFrame instance;
	private Controller preview;
	private com.brabeza.Query query;

	@Before
	public void build() throws Exception {
		// Read before the new window is built and written back in close, so the window a test
		// builds does not carry over into other tests.
		instance = MainFrame.instance;
		preview = MainFrame.previewFrame;
		query = MainFrame.query;
		blankSetting();
		onEdt(() -> {
			window = new MainFrame();
			window.setVisible(true);
		});
	}

	@After
	public void close() throws Exception {
		DialogCloser.stop();
		onEdt(() -> {
			// close stops DialogCloser first and then disposes the preview frame together with the
			// window.
			MainFrame.previewFrame.dispose();
			window.dispose();
		});
		MainFrame.instance = instance;
		MainFrame.previewFrame = preview;
		MainFrame.query = query;
		blankSetting();
	}

	/** every settings key is blank, so all share one entry: it goes back to its blank default */
	private static void blankSetting() {
		AppSettings.get("");
		AppSettings.applyDefault("");
	}

	@Test
	public void openFillsTheListAndTheFilterBoxes() throws Exception {
		open(document());
		assertEquals(names("First", "Second", "Third"), listNames());
		FilterPanel filters = find(window, FilterPanel.class);
		// The group box lists ANY and NONE followed by each group number found. The tag box lists
		// all tags, then each tag name, then each label prefixed with labelPrefix.
		assertEquals(names(FilterPanel.ANY_ITEM, FilterPanel.NONE_ITEM, "1", "2"), items(filters.getGroupBox()));
		assertEquals(names(FilterPanel.ALL_TAGS, "Alpha", TrackTableModel.labelPrefix + "red"),
			items(filters.getTagBox()));
	}

	@Test
	public void listShowsTheFieldsAndAddColumnStopsAtTheBlankLayoutPosition() throws Exception {
		open(document());
		DataTable table = find(window, DataTable.class);
		// Two columns. Row 1 is Second, whose field 0 holds 2.
		assertEquals(2, table.getColumnCount());
		assertEquals("Field 1", table.getColumnName(1));
		assertEquals(Integer.valueOf(2), table.getValueAt(1, 0));
		assertTrue(table.getParent() instanceof SafeViewport);

		// The add-column action is expected to throw inside ColumnPickerDialog.buildLayout. The
		// column count stays at two afterwards.
		Throwable stop = failure(() -> action("Add column").actionPerformed(null));
		assertTrue(stop instanceof IllegalArgumentException);
		assertTrue(stop.getMessage().startsWith("cannot add to layout: unknown constraint"));
		assertStoppedIn(stop, "ColumnPickerDialog", "buildLayout");
		assertEquals(2, table.getColumnCount());
	}

	@Test
	public void filtersNarrowTheListAndResetStopsWithoutACalculationPanel() throws Exception {
		open(document());
		FilterPanel filters = find(window, FilterPanel.class);
		JTextField text = find(filters, JTextField.class);
		onEdt(() -> {
			text.setText("Second");
			text.postActionEvent();
		});
		// The text filter leaves Second as the only row.
		assertEquals(names("Second"), listNames());

		JComboBox status = (JComboBox) findAll(filters, JComboBox.class).get(0);
		onEdt(() -> {
			// The text is cleared in the same event-thread step, so only secondStatusItem narrows
			// the list, down to First.
			text.setText("");
			status.setSelectedItem(FilterPanel.secondStatusItem);
		});
		assertEquals(names("First"), listNames());

		DialogCloser.start();
		// Choosing cost here records exactly one dialog message and leaves the list unchanged.
		onEdt(() -> status.setSelectedItem(FilterPanel.costItem));
		assertEquals(1, DialogCloser.messages().size());
		assertEquals(names("First"), listNames());

		// Reset is expected to stop in CalcModePanel.showMode, with no active view and the list
		// unchanged.
		Throwable stop = failure(() -> button(filters, "Reset").doClick());
		assertTrue(stop instanceof NullPointerException);
		assertStoppedIn(stop, "CalcModePanel", "showMode");
		assertNull(MainFrame.getActive());
		assertEquals(names("First"), listNames());
	}

	@Test
	public void detailsStopAtTheResultsPanelFontThatApplyFontsCannotSet() throws Exception {
		open(document());
		Throwable fonts = failure(() -> AppEnvironment.applyFonts(window));
		assertTrue(fonts instanceof NullPointerException);
		assertStoppedIn(fonts, "AppEnvironment", "applyFonts");
		assertNull(AppEnvironment.getFont());

		DataTable table = find(window, DataTable.class);
		Throwable stop = failure(() -> table.setRowSelectionInterval(1, 1));
		// The first access to ResultsPanel in a JVM reports its static initializer's exception as
		// ExceptionInInitializerError. Any later access reports NoClassDefFoundError naming the
		// class. The test accepts either, whatever other tests ran first.
		if (stop instanceof ExceptionInInitializerError) {
			assertTrue(stop.getCause() instanceof NullPointerException);
			assertStoppedIn(stop.getCause(), "ResultsPanel", "<clinit>");
		} else {
			assertTrue(stop instanceof NoClassDefFoundError);
			assertTrue(stop.getMessage().contains("ResultsPanel"));
		}
		// The row selection still reaches SelectionHolder: row 1, Second.
		assertEquals("Second", SelectionHolder.current().getPortfolio().getName());
	}

	@Test
	public void timeGridHoldsThePeriodsAndCopiesTheSelection() throws Exception {
		open(document());
		CopyableTable grid = find(window, CopyableTable.class);
		assertEquals(2, grid.getRowCount());
		// The grid has two rows and 14 day columns.
		assertEquals(14, grid.getColumnCount());
		onEdt(() -> {
			grid.setRowSelectionInterval(0, 1);
			grid.setColumnSelectionInterval(0, 1);
			// Copies through the table's action map. The expected clipboard text is the two
			// selected cells of each row, separated by a tab, with each row ending in a newline.
			grid.getActionMap().get("copy").actionPerformed(null);
		});
		String expected = "";
		for (int r = 0; r < 2; r++) {
			expected += cell(grid, r, 0) + "\t" + cell(grid, r, 1) + "\n";
		}
		assertEquals(expected, Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
		// At least one copied cell has text, so the comparison is not passed by blank strings
		// alone.
		assertFalse(expected.trim().isEmpty());
		// copy with no cell selected is answered with the message
		DialogCloser.start();
		onEdt(() -> {
			grid.clearSelection();
			grid.getActionMap().get("copy").actionPerformed(null);
		});
		assertEquals(1, DialogCloser.messages().size());

		// The scale box is searched for three parents above the grid. Index 2 selects weeks.
		JComboBox scale = (JComboBox) find(grid.getParent().getParent().getParent(), JComboBox.class);
		// weeks: fewer columns than the 14 days
		onEdt(() -> scale.setSelectedIndex(2));
		assertTrue(grid.getColumnCount() > 0 && grid.getColumnCount() < 14);
	}

	@Test
	public void mapHasAMarkerPerPortfolio() throws Exception {
		open(document());
		MapPanel map = find(window, MapPanel.class);
		List marked = new ArrayList();
		// The sorted portfolio names of the markers must be exactly the three portfolios, one
		// marker each.
		for (Object marker : map.getMapView().markers.values()) {
			marked.add(((MapMarker) marker).portfolio.getName());
		}
		java.util.Collections.sort(marked);
		assertEquals(names("First", "Second", "Third"), marked);
	}

	@Test
	public void exportWritesADocumentThatOpensAgain() throws Exception {
		open(document());
		File exported = new File(folder.getRoot(), "exported.xml");
		// The chooser is answered from a timer while Export runs later on the event thread. The
		// test waits on the latch, then for a recorded message equal to the exported path.
		CountDownLatch approved = approveChooser(exported);
		SwingUtilities.invokeLater(() -> action("Export").actionPerformed(null));
		assertTrue(approved.await(20, TimeUnit.SECONDS));
		DialogCloser.start();
		// (before it, once per run, the blank warning of the shared setting that stores the directory)
		waitFor(() -> DialogCloser.messages().contains(exported.getPath()));
		DialogCloser.stop();

		// Flags are cleared before reopening, so all three rows show again and open's wait for
		// three rows can finish.
		onEdt(() -> find(window, DataTable.class).getTrackModel().clearFlags());
		open(exported);
		assertEquals(names("First", "Second", "Third"), listNames());
	}

	@Test
	public void optionsAndPageSetupStopAtBlankSettingsAndThePreviewPrints() throws Exception {
		open(document());
		DialogCloser.start();
		// With the blank setting, both Options and Page setup are expected to stop with
		// NumberFormatException inside their own loadSettings.
		Throwable options = failure(() -> action("Options").actionPerformed(null));
		assertTrue(options instanceof NumberFormatException);
		assertStoppedIn(options, "ExportOptionsDialog", "loadSettings");

		Throwable pageSetup = failure(() -> action("Page setup").actionPerformed(null));
		assertTrue(pageSetup instanceof NumberFormatException);
		assertEquals("empty String", pageSetup.getMessage());
		assertStoppedIn(pageSetup, "PageSetupDialog", "loadSettings");

		Controller preview = MainFrame.previewFrame;
		// Print preview shows the stored preview controller. Print then adds exactly one message
		// to the closer's record.
		onEdt(() -> action("Print preview").actionPerformed(null));
		assertTrue(preview.isVisible());
		int before = DialogCloser.messages().size();
		onEdt(() -> action("Print").actionPerformed(null));
		assertEquals(before + 1, DialogCloser.messages().size());

		// with a number in the one shared setting the dialog opens, its paper list empty
		AppSettings.set("", "0");
		// null from failure means the action finished without throwing.
		assertNull(failure(() -> action("Page setup").actionPerformed(null)));
	}

	@Test
	public void helpReportsTheBlankHelpAddressAndShowBringsTheWindowBack() throws Exception {
		// The help path is empty, and Help answers with a single dialog.
		assertEquals("", AppEnvironment.getHelpPath());
		DialogCloser.start();
		onEdt(() -> action("Help").actionPerformed(null));
		assertEquals(1, DialogCloser.messages().size());

		onEdt(() -> window.setVisible(false));
		// Show makes the hidden window visible again.
		onEdt(() -> action("Show").actionPerformed(null));
		assertTrue(window.isVisible());
	}

	// -------- helpers

	private File document() throws Exception {
		File file = folder.newFile("test.xml");
		Writer out = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
		out.write(DOCUMENT);
		out.close();
		return file;
	}

	/** Opens a file through the Open action and the file chooser, and waits until the list shows it. */
	private void open(File file) throws Exception {
		// The latch counts down once a file dialog is found. waitFor then waits for the document
		// and three rows, and the empty event-thread task lets pending updates run before the test
		// reads.
		CountDownLatch approved = approveChooser(file);
		onEdt(() -> action("Open").actionPerformed(null));
		assertTrue(approved.await(20, TimeUnit.SECONDS));
		waitFor(() -> MainFrame.getDocument() != null && find(window, DataTable.class).getRowCount() == 3);
		onEdt(() -> { });
	}

	/**
	 * Answers the next file dialog that shows with the given file: the system
	 * file dialog (which the window's Open uses, as the blank os name makes
	 * AppEnvironment.isMacOs() true) or a Swing file chooser (Export).
	 */
	private static CountDownLatch approveChooser(final File file) {
		final CountDownLatch approved = new CountDownLatch(1);
		// The timer is created without a listener so that the lambda added next can refer to it
		// and stop it.
		final javax.swing.Timer timer = new javax.swing.Timer(50, null);
		timer.addActionListener(e -> {
			for (Window w : Window.getWindows()) {
				JFileChooser chooser = w.isShowing() ? find(w, JFileChooser.class) : null;
				// Takes the first showing FileDialog or window that contains a JFileChooser. The
				// timer stops before answering, so only one dialog is answered.
				if (w.isShowing() && (w instanceof FileDialog || chooser != null)) {
					timer.stop();
					approved.countDown();
					if (chooser != null) {
						chooser.setSelectedFile(file);
						chooser.approveSelection();
					} else {
						((FileDialog) w).setDirectory(file.getParent() + File.separator);
						((FileDialog) w).setFile(file.getName());
						// A FileDialog is answered by setting its directory and file, then hiding
						// it, which gives control back to the caller that opened it.
						w.setVisible(false);
					}
					return;
				}
			}
		});
		timer.start();
		return approved;
	}

	private Action action(String name) {
		JMenuBar bar = window.getJMenuBar();
		for (int m = 0; m < bar.getMenuCount(); m++) {
			JMenu menu = bar.getMenu(m);
			for (int i = 0; i < menu.getItemCount(); i++) {
				// JMenu.getItem returns null for entries that are not menu items, such as
				// separators, so those are skipped.
				if (menu.getItem(i) != null && name.equals(menu.getItem(i).getText())) {
					return menu.getItem(i).getAction();
				}
			}
		}
		throw new AssertionError("no action " + name);
	}

	private static AbstractButton button(Container c, String text) {
		for (Object b : findAll(c, AbstractButton.class)) {
			if (text.equals(((AbstractButton) b).getText())) {
				return (AbstractButton) b;
			}
		}
		throw new AssertionError("no button " + text);
	}

	private List listNames() throws Exception {
		final List names = new ArrayList();
		onEdt(() -> {
			DataTable table = find(window, DataTable.class);
			for (int r = 0; r < table.getRowCount(); r++) {
				names.add(table.getValueAt(r, 1));
			}
		});
		return names;
	}

	private static String cell(CopyableTable grid, int row, int column) {
		Object value = grid.getValueAt(row, column);
		return value == null ? "" : value.toString();
	}

	private static List items(JComboBox box) {
		List items = new ArrayList();
		for (int i = 0; i < box.getItemCount(); i++) {
			items.add(box.getItemAt(i));
		}
		return items;
	}

	private static List names(String... names) {
		return java.util.Arrays.asList((Object[]) names);
	}

	static <T> T find(Container c, Class<T> type) {
		List all = findAll(c, type);
		// Returns null when nothing matches; otherwise the first match in depth-first order.
		return all.isEmpty() ? null : type.cast(all.get(0));
	}

	static List findAll(Container c, Class type) {
		List found = new ArrayList();
		for (Component child : c.getComponents()) {
			if (type.isInstance(child)) {
				found.add(child);
			}
			if (child instanceof Container) {
				found.addAll(findAll((Container) child, type));
			}
		}
		return found;
	}

	private static void assertStoppedIn(Throwable t, String className, String method) {
		for (StackTraceElement e : t.getStackTrace()) {
			// Class names are compared fully qualified inside com.brabeza.calc. When no frame
			// matches, the AssertionError carries the throwable as its cause.
			if (e.getClassName().equals("com.brabeza.calc." + className) && e.getMethodName().equals(method)) {
				return;
			}
		}
		throw new AssertionError("not stopped in " + className + "." + method, t);
	}

	static void onEdt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	/** @return what the runnable threw on the Swing thread, null when it ended normally */
	static Throwable failure(Runnable r) throws Exception {
		try {
			// invokeAndWait wraps what the runnable threw in InvocationTargetException, and
			// getCause unwraps it.
			SwingUtilities.invokeAndWait(r);
			return null;
		} catch (InvocationTargetException e) {
			return e.getCause();
		}
	}

	private static void waitFor(Callable<Boolean> condition) throws Exception {
		// Polls every 50 milliseconds for up to 20 seconds and then fails with timed out.
		long end = System.currentTimeMillis() + 20000;
		while (!condition.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(50);
		}
	}
}
