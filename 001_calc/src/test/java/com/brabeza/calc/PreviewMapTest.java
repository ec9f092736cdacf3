/*
 * Checks the map panel and the print preview of the shared loaded window, with every Swing step
 * run on the event thread. Setup loads the window once and runs command 9. The preview test then
 * works on the one static preview Controller, so each of its steps depends on the state the step
 * before it left.
 */
package com.brabeza.calc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.awt.print.PrinterJob;

import javax.swing.JMenuItem;
import javax.swing.border.BevelBorder;

import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

import com.brabeza.Portfolio;

/** The map of the loaded document, and the print preview with its actions. */
public class PreviewMapTest {

	@BeforeClass
	public static void load() throws Exception {
		FilterPanelTest.loadWindow();
		FilterPanelTest.edt(() -> MainFrame.handleCommand(9, null));
	}

	static MapMarker marker(MapPanel map, int id) {
		// Markers are keyed by Portfolio, so the id is first turned into the Portfolio the query
		// holds.
		Portfolio p = MainFrame.getQuery().getPortfolioById(Integer.valueOf(id));
		return (MapMarker) map.getMapView().markers.get(p);
	}

	static int frameColor(MapMarker m) {
		BufferedImage image = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
		m.paint(image.getGraphics());
		// Pixel (1,1), just inside the top-left corner, is read as the frame colour.
		return image.getRGB(1, 1);
	}

	@Test
	public void oneMarkerPerPortfolioInColumnsByGroupAndTheSelectedHighlighted() throws Exception {
		MapPanel map = FilterPanelTest.find(FilterPanelTest.frame.getContentPane(), MapPanel.class, 0);
		assertEquals(3, map.getMapView().markers.size());
		// Portfolios 1 and 2 share a column, 3 sits to its right, and 2 is stacked below 1.
		assertEquals(marker(map, 1).getX(), marker(map, 2).getX());
		assertTrue(marker(map, 3).getX() > marker(map, 2).getX());
		assertTrue(marker(map, 2).getY() > marker(map, 1).getY());
		assertEquals(marker(map, 1).getWidth() / 2, map.getMapView().getOffsetFor(MapPanel.MARKER_WIDTH));

		// the details view highlights the marker of the track clicked
		FilterPanelTest.edt(() -> {
			marker(map, 2).highlighted = true;
			MapMarker.selectedMarker = marker(map, 2);
		});
		// Blue needs both the highlighted flag and being the selected marker.
		assertEquals(AppEnvironment.blue.getRGB(), frameColor(marker(map, 2)));
		assertNotEquals(AppEnvironment.blue.getRGB(), frameColor(marker(map, 1)));
		// a marker still flagged but no longer the selected one is drawn plain
		FilterPanelTest.edt(() -> MapMarker.selectedMarker = marker(map, 1));
		assertNotEquals(AppEnvironment.blue.getRGB(), frameColor(marker(map, 2)));
	}

	@Test
	public void previewActionsDriveTheController() throws Exception {
		Controller c = MainFrame.previewFrame;
		FilterPanelTest.edt(() -> {
			// the preview shows the window's content: 3 pages of a 600 x 2000 window
			MainFrame.currentTab = null;
			FilterPanelTest.frame.setSize(600, 2000);
			FilterPanelTest.frame.setVisible(true);
			FilterPanelTest.frame.validate();
			// The preview opens on the event thread after the resize and validate, so it sees the
			// 600 x 2000 layout.
			new EnableAction(c, "", null).actionPerformed(null);
		});
		assertTrue(c.isVisible());
		// Menu 1 of the preview's bar shows the page counter as current / total.
		assertEquals("1 / 3", c.getJMenuBar().getMenu(1).getText());
		assertTrue(c.nextPage.isVisible());

		FilterPanelTest.edt(() -> {
			new BorderToggleAction(c, "", null, new BevelBorder(BevelBorder.RAISED), null).actionPerformed(null);
			JMenuItem page = new JMenuItem("3");
			// MenuItemAction reads the source item's text: a page number turns the page, and a
			// percentage sets the zoom.
			new MenuItemAction(c).actionPerformed(new java.awt.event.ActionEvent(page, 0, ""));
			JMenuItem zoom = new JMenuItem("200%");
			new MenuItemAction(c).actionPerformed(new java.awt.event.ActionEvent(zoom, 0, ""));
		});
		assertTrue(c.framed);
		assertTrue(c.currentPage.getBorder() instanceof BevelBorder);
		assertEquals("3 / 3", c.getJMenuBar().getMenu(1).getText());
		assertFalse("no page after the last", c.nextPage.isVisible());
		// At 200 % the page's preferred width doubles from 612.
		assertEquals(612 * 2, c.currentPage.getPreferredSize().width);
		// a second toggle takes the frame away again
		FilterPanelTest.edt(() -> new BorderToggleAction(c, "", null, new BevelBorder(BevelBorder.RAISED), null)
			.actionPerformed(null));
		assertFalse(c.framed);
		assertFalse(c.currentPage.getBorder() instanceof BevelBorder);

		FilterPanelTest.edt(() -> new DisableAction(c, "", null).actionPerformed(null));
		assertFalse(c.isVisible());
	}

	@Test
	public void printWithoutPrinterIsReported() throws Exception {
		// Skipped on machines that have a print service, where printing would not fail.
		Assume.assumeTrue(PrinterJob.getPrinterJob().getPrintService() == null);
		// DialogCloser gathers the texts of the dialogs shown meanwhile; stopping it in finally
		// ends it even when the assertion fails.
		DialogCloser.start();
		try {
			FilterPanelTest.edt(() -> Controller.print());
			assertEquals(java.util.Arrays.asList("No print service found."), DialogCloser.messages());
		} finally {
			DialogCloser.stop();
		}
	}
}
