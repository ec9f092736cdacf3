package com.brabeza.calc;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.border.BevelBorder;
import javax.swing.border.EmptyBorder;

/**
 * The print preview: the main window's current view laid out on pages, two
 * pages side by side (the current page and the next), with a zoom menu and a
 * page menu; print() prints the same pages.
 */
public class Controller extends JFrame {

	/** the zoom entries, in percent */
	private static final int[] ZOOMS = {50, 75, 100, 150, 200};

	/** whether the current page is framed; a rebuild clears it */
	boolean framed = false;
	JComponent currentPage;
	JComponent nextPage;

	/**
	 * Lays the two pages out side by side, centred, with 20-pixel gaps.
	 */
	private final JPanel pages = new JPanel(new FlowLayout(FlowLayout.CENTER, 20, 20));
	private final JMenu zoomMenu = new JMenu();
	private final JMenu pageMenu = new JMenu();
	/**
	 * Every preview size and page count here comes from this one format.
	 */
	private final PageFormat format = new PageFormat();
	/**
	 * A null view gives 0 pages, so this placeholder prints nothing.
	 */
	private ViewPrintable printable = new ViewPrintable(null);
	private int pageCount = 0;
	private int page = 0;
	private int zoom = 75;

	public Controller(MainFrame owner) {
		JToolBar toolBar = new JToolBar();
		toolBar.setFloatable(false);
		toolBar.add(new DelegatingAction(this, "Page setup", null, owner));
		toolBar.add(new BorderToggleAction(this, "Frame page", null,
			new BevelBorder(BevelBorder.RAISED), new EmptyBorder(2, 2, 2, 2)));
		toolBar.add(new DisableAction(this, "Close", null));

		MenuItemAction itemAction = new MenuItemAction(this);
		for (int i = 0; i < ZOOMS.length; i++) {
			JMenuItem item = new JMenuItem(ZOOMS[i] + "%");
			item.addActionListener(itemAction);
			zoomMenu.add(item);
		}
		JMenuBar menuBar = new JMenuBar();
		menuBar.add(zoomMenu);
		menuBar.add(pageMenu);
		setJMenuBar(menuBar);

		pages.setBackground(Color.gray);
		getContentPane().add(toolBar, BorderLayout.NORTH);
		getContentPane().add(new JScrollPane(pages), BorderLayout.CENTER);
		setDefaultCloseOperation(HIDE_ON_CLOSE);
		setSize(800, 700);
		// Built at once so that currentPage and nextPage exist before setPage or any paint uses
		// them.
		rebuild();
	}

	/**
	 * Shows the preview of the current view (true), or hides it (false).
	 */
	void setActive(boolean active) {
		if (active) {
			rebuild();
			setVisible(true);
			toFront();
		} else {
			setVisible(false);
		}
	}

	/**
	 * Chooses a zoom ("75%") or a page ("2") entry of the menus.
	 */
	void selectItem(String item) {
		if (item.endsWith("%")) {
			// Strips the '%': "150%" gives zoom 150.
			zoom = Integer.parseInt(item.substring(0, item.length() - 1));
			refresh();
		} else {
			// Menu entries count from 1; page indexes count from 0.
			setPage(Integer.parseInt(item) - 1);
		}
	}

	/** Shows the page with that index (from 0) and the one after it. */
	void setPage(int index) {
		// Clamped to 0..pageCount - 1. With no pages, max(0, -1) gives 0.
		page = Math.max(0, Math.min(index, pageCount - 1));
		pageMenu.setText(pageCount == 0 ? "0 / 0" : (page + 1) + " / " + pageCount);
		// On the last page the second slot is hidden: with 3 pages, index 2 shows only the third
		// page.
		nextPage.setVisible(page + 1 < pageCount);
		refresh();
	}

	/** Lays the current view out on pages again, from the first page. */
	void rebuild() {
		// A new printable each time, since the page count depends on the view's current size.
		printable = new ViewPrintable(currentView());
		pageCount = printable.getPageCount(format);
		currentPage = new PageView(0);
		nextPage = new PageView(1);
		// The new page components have no frame, so the flag goes back to false with them.
		framed = false;
		pages.removeAll();
		pages.add(currentPage);
		pages.add(nextPage);
		pageMenu.removeAll();
		MenuItemAction itemAction = new MenuItemAction(this);
		for (int i = 1; i <= pageCount; i++) {
			JMenuItem item = new JMenuItem(String.valueOf(i));
			item.addActionListener(itemAction);
			pageMenu.add(item);
		}
		setPage(0);
	}

	/** Sizes the pages to the zoom and paints them again. */
	void refresh() {
		zoomMenu.setText(zoom + "%");
		// Revalidate is needed because the pages' preferred size depends on the zoom.
		pages.revalidate();
		pages.repaint();
	}

	/**
	 * Prints the pages of the current view. With no printer the print job's
	 * failure is reported in a message dialog.
	 */
	static void print() {
		PrinterJob job = PrinterJob.getPrinterJob();
		job.setPrintable(new ViewPrintable(currentView()));
		try {
			// with no print service print() fails at once, with the job's own message
			if (job.getPrintService() == null || job.printDialog()) {
				job.print();
			}
		} catch (PrinterException e) {
			MessageDialogs.showError(e.getMessage());
		}
	}

	/** @return the main window's current tab, or its content, null without a window */
	private static Component currentView() {
		if (MainFrame.currentTab instanceof Component) {
			return (Component) MainFrame.currentTab;
		}
		return MainFrame.instance == null ? null : MainFrame.instance.getContentPane();
	}

	/** One page of the preview: the page at offset from the current one. */
	private class PageView extends JComponent {
		private final int offset;

		PageView(int offset) {
			this.offset = offset;
		}

		public Dimension getPreferredSize() {
			// Page units times zoom: a width of 600 at 75% gives 450 pixels.
			return new Dimension((int) (format.getWidth() * zoom / 100),
				(int) (format.getHeight() * zoom / 100));
		}

		protected void paintComponent(Graphics g) {
			Graphics2D g2 = (Graphics2D) g.create();
			g2.setColor(Color.white);
			// Filled white first, because an index past the last page prints nothing over it.
			g2.fillRect(0, 0, getWidth(), getHeight());
			// Scaled before printing, so the printable works in page units at any zoom.
			g2.scale(zoom / 100.0, zoom / 100.0);
			printable.print(g2, format, page + offset);
			g2.dispose();
		}
	}

	/**
	 * A view cut into pages: scaled down to the page's width when wider, then
	 * cut into slices of the page's height.
	 */
	static class ViewPrintable implements Printable {
		private final Component view;

		ViewPrintable(Component view) {
			this.view = view;
		}

		private double scale(PageFormat pf) {
			// Never enlarges: an imageable width of 468 and a view 936 wide give 0.5; a narrower
			// view stays at 1.0.
			return Math.min(1.0, pf.getImageableWidth() / view.getWidth());
		}

		int getPageCount(PageFormat pf) {
			if (view == null || view.getWidth() == 0 || view.getHeight() == 0) {
				return 0;
			}
			// The view height one page holds: an imageable height of 648 at scale 0.5 covers 1296.
			double sliceHeight = pf.getImageableHeight() / scale(pf);
			// Rounded up so a partial last slice gets its own page: 1300 / 1296 gives 2.
			return (int) Math.ceil(view.getHeight() / sliceHeight);
		}

		public int print(Graphics g, PageFormat pf, int index) {
			// The count is worked out again on every call, since the view may have been resized
			// since the last one.
			if (index >= getPageCount(pf)) {
				return NO_SUCH_PAGE;
			}
			double scale = scale(pf);
			double sliceHeight = pf.getImageableHeight() / scale;
			Graphics2D g2 = (Graphics2D) g.create();
			g2.translate(pf.getImageableX(), pf.getImageableY());
			// Clipped before scaling, so the clip is in page units and content beyond the slice is
			// cut off.
			g2.clipRect(0, 0, (int) pf.getImageableWidth(), (int) pf.getImageableHeight());
			g2.scale(scale, scale);
			// Shifts the view up by whole slices: index 2 starts drawing at 2 × sliceHeight.
			g2.translate(0, -index * sliceHeight);
			view.printAll(g2);
			g2.dispose();
			return PAGE_EXISTS;
		}
	}
}
