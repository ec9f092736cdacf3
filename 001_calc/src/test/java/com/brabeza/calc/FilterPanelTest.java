/*
 * Loads a small document once for the whole class into a real MainFrame and finds the FilterPanel
 * in its content pane. The tests drive the panel's combo boxes, text field and name picker on the
 * event thread, then read back the names of the visible rows from the track model. Each test first
 * sends command 9, which clears the text and filters and shows all three portfolios again, and
 * then sets its own filters. The window, panel and settings are shared by all tests, so any test
 * that changes a filter the others don't reset puts it back itself.
 */
package com.brabeza.calc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import com.brabeza.Query;

/** The filter panel of the window with a document: each filter and how they combine. */
public class FilterPanelTest {

	// quality (180), cost (5), group (8), labels; "Road signs" has a contract in tag "Build"
	static final String DOC = "<query disabled='%s'><tag id='1' name='Build'/>"
		+ "<portfolio><value field='181'>1</value><value field='0'>1</value><value field='1'>Bridge deck</value>"
		+ "<value field='180'>0</value><value field='5'>100</value><value field='8'>1</value><label>steel</label></portfolio>"
		+ "<portfolio><value field='181'>2</value><value field='0'>2</value><value field='1'>Road signs</value>"
		+ "<value field='180'>1</value><value field='5'>300</value><value field='8'>1</value></portfolio>"
		+ "<portfolio active='false'><value field='181'>3</value><value field='0'>3</value><value field='1'>Tunnel</value>"
		+ "<value field='180'>0</value><value field='5'>50</value><value field='8'>2</value><label>paint</label></portfolio>"
		+ "<contract portfolio='2' tag='1' start='2024-01-01' end='2024-02-01' percent='50' frequency='WEEKLY'>"
		+ "<target frequency='TOTAL'>10</target></contract></query>";

	/**
	 * Shared by every test in the class; each test resets the filters before it starts.
	 */
	static MainFrame frame;
	static FilterPanel panel;

	@BeforeClass
	public static void loadWindow() throws Exception {
		// every settings key is blank: DataTable reads the one shared entry to choose
		// its filter branch, so it is set back to its default, blank
		AppSettings.get("");
		AppSettings.applyDefault("");
		edt(() -> frame = new MainFrame());
		// The path is set statically before loadFile. The query appears some time after loadFile
		// returns, so the loop polls up to 200 times at 25 milliseconds, about five seconds.
		MainFrame.setFilePath(write(false));
		frame.loadFile();
		for (int i = 0; i < 200 && MainFrame.getQuery() == null; i++) {
			Thread.sleep(25);
		}
		// showFile fills the window only once the query has been loaded.
		edt(() -> frame.showFile());
		// Takes the first FilterPanel in the content pane, in depth-first order.
		panel = find(frame.getContentPane(), FilterPanel.class, 0);
	}

	/**
	 * Writes DOC, with the disabled flag filled in, to a temporary file that is deleted when the
	 * JVM exits.
	 */
	static String write(boolean disabled) throws Exception {
		File f = File.createTempFile("filter", ".xml");
		f.deleteOnExit();
		try (FileWriter w = new FileWriter(f)) {
			w.write(String.format(DOC, disabled));
		}
		return f.getPath();
	}

	static void edt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	/** @return the n-th component of that type, depth first */
	static <T> T find(Container c, Class<T> type, int n) {
		List<T> all = new ArrayList<T>();
		collect(c, type, all);
		// Throws IndexOutOfBoundsException when fewer than n+1 components match. The picker loop
		// further down relies on this to end.
		return all.get(n);
	}

	private static <T> void collect(Container c, Class<T> type, List<T> all) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child)) {
				all.add(type.cast(child));
			}
			if (child instanceof Container) {
				collect((Container) child, type, all);
			}
		}
	}

	static List<String> shown() {
		TrackTableModel model = frame.getTrackModel();
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < model.getRowCount(); i++) {
			// Maps each visible row through getRowIndex to its track, so the names come in view
			// order and hidden tracks are left out.
			names.add(model.getTrack(model.getRowIndex(i)).getName());
		}
		return names;
	}

	static void select(int box, Object item) throws Exception {
		// box counts the panel's combo boxes in depth-first order; the tests use 0 as status, 1 as
		// group and 2 as tag and label.
		edt(() -> find(panel, JComboBox.class, box).setSelectedItem(item));
	}

	@Test
	public void statusFilterShowsTheListFactoryNames() throws Exception {
		edt(() -> MainFrame.handleCommand(9, null));
		select(0, FilterPanel.firstStatusItem);
		assertEquals(Arrays.asList("Bridge deck", "Tunnel"), shown());
		// The status item also marks the filter value as linked. Choosing All brings all three
		// rows back.
		assertTrue(panel.getFilterValue().isLinked());
		select(0, FilterPanel.allItem);
		assertEquals(3, shown().size());
	}

	@Test
	public void costFilterTakesThePriceEnteredUnlessRestricted() throws Exception {
		edt(() -> MainFrame.handleCommand(9, null));
		// Choosing cost opens a modal price dialog and blocks inside invokeAndWait, so a separate
		// thread answers the dialog with 100. The test joins that thread afterwards.
		Thread typist = new Thread(() -> {
			try {
				PriceDialogTest.answer("100", true);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
		typist.start();
		select(0, FilterPanel.costItem);
		typist.join();
		// The filter keeps the portfolios with costs 100 and 50 and drops the one with 300.
		assertEquals(1, PriceDialog.getResult());
		assertEquals(Arrays.asList("Bridge deck", "Tunnel"), shown());

		// a disabled document restricts the cost filter: no dialog, no change
		new AppEnvironment().restoreState(Query.load(write(true)));
		try {
			assertTrue(FilterPanel.isRestricted(panel));
			DialogCloser.start();
			// Selects All first, so that choosing cost is a real change of selection.
			select(0, FilterPanel.allItem);
			select(0, FilterPanel.costItem);
			assertEquals(3, shown().size());
			// No recorded message means no dialog opened.
			assertTrue(DialogCloser.messages().isEmpty());
		} finally {
			DialogCloser.stop();
			new AppEnvironment().restoreState(MainFrame.getQuery());
		}
	}

	@Test
	public void namesPickedInEditFrameCombineWithTheOtherFilters() throws Exception {
		edt(() -> MainFrame.handleCommand(9, null));
		select(0, FilterPanel.firstStatusItem);
		edt(() -> {
			// Clicks the first button labelled ..., which opens the EditFrame name picker.
			for (int i = 0;; i++) {
				JButton b = find(panel, JButton.class, i);
				if ("...".equals(b.getText())) {
					b.doClick();
					break;
				}
			}
		});
		EditFrame edit = null;
		// After the click returns, the picker is found among the showing windows.
		for (Window w : Window.getWindows()) {
			if (w instanceof EditFrame && w.isShowing()) {
				edit = (EditFrame) w;
			}
		}
		final EditFrame picker = edit;
		edt(() -> {
			// Picks list rows 1 and 2 and confirms with the default button. The frame has to
			// close, and together with the status filter only Tunnel remains.
			picker.editor.list.setSelectedIndices(new int[] {1, 2});
			picker.getRootPane().getDefaultButton().doClick();
		});
		assertFalse(picker.isDisplayable());
		assertEquals(Arrays.asList("Tunnel"), shown());

		// the text narrows the names too
		edt(() -> {
			JTextField text = find(panel, JTextField.class, 0);
			text.setText("bridge");
			text.postActionEvent();
		});
		// bridge matches only Bridge deck, which the picked names leave out, so no row shows.
		// Command 9 then clears the names, the text and the status filter.
		assertEquals(0, shown().size());
		edt(() -> MainFrame.handleCommand(9, null));
		assertEquals(3, shown().size());
		assertEquals("", find(panel, JTextField.class, 0).getText());
	}

	@Test
	public void textGroupTagAndLabelFilters() throws Exception {
		edt(() -> MainFrame.handleCommand(9, null));
		edt(() -> {
			JTextField text = find(panel, JTextField.class, 0);
			text.setText("DECK");
			text.postActionEvent();
		});
		// The text is kept exactly as typed and forms a single query term.
		assertEquals("DECK", panel.getFilterValue().getText());
		assertEquals(Arrays.asList("DECK"), panel.getQueries());
		assertEquals(Arrays.asList("Bridge deck"), shown());

		edt(() -> MainFrame.handleCommand(9, null));
		assertTrue(panel.getFilterValue().getList().isEmpty());
		// Group 2 belongs only to Tunnel. NONE_ITEM shows nothing, because every portfolio in DOC
		// has a group.
		select(1, "2");
		assertEquals(Arrays.asList("Tunnel"), shown());
		select(1, FilterPanel.NONE_ITEM);
		assertEquals(0, shown().size());
		select(1, FilterPanel.ANY_ITEM);
		// Build is the tag of the contract on Road signs. An entry starting with labelPrefix
		// filters by label instead, and paint is Tunnel's label.
		select(2, "Build");
		assertEquals(Arrays.asList("Road signs"), shown());
		select(2, TrackTableModel.labelPrefix + "paint");
		assertEquals(Arrays.asList("Tunnel"), shown());
	}

	@Test
	public void nextAndPreviousStepOverTheVisibleRowsOnly() throws Exception {
		edt(() -> MainFrame.handleCommand(9, null));
		select(0, FilterPanel.firstStatusItem);
		TrackTableModel model = frame.getTrackModel();
		// Starts at the first visible row, Bridge deck. Next and previous stop at the ends of the
		// visible rows instead of wrapping, and they skip Road signs, which the status filter
		// hides.
		model.selectTrack(model.getTrack(model.getRowIndex(0)));
		assertEquals("Tunnel", model.nextTrack().getName());
		assertEquals("Tunnel", model.nextTrack().getName());
		assertEquals("Bridge deck", model.previousTrack().getName());
		assertEquals("Bridge deck", model.previousTrack().getName());
		// the second visible row is the third track: its key is that track's id
		assertEquals(Integer.valueOf(3), model.getKeyAt(1));
		// with no track selected yet, previous goes to the first one
		TrackTableModel fresh = new TrackTableModel();
		// A model loaded outside the window starts with no track selected and every track visible.
		fresh.load(MainFrame.getQuery());
		assertEquals("Bridge deck", fresh.previousTrack().getName());
		// nor does next go past the last track while the selected one is hidden
		fresh.selectTrack(fresh.getTrack(2));
		// Track 2 is Tunnel, the last one. After its flag is cleared and the visible rows are
		// rebuilt, nextTrack still returns it and does not move past it.
		fresh.setFlag(fresh.getTrackName(2), Boolean.FALSE);
		fresh.rebuildVisibleRows();
		assertEquals("Tunnel", fresh.nextTrack().getName());
		// Puts the status filter back for the other tests that share this window.
		select(0, FilterPanel.allItem);
	}
}
