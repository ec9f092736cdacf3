package com.brabeza.calc;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import com.brabeza.Portfolio;

/**
 * The map view: one marker per portfolio of the loaded document, in one column
 * per group number (field 8), over a shaded band per column.
 */
public class MapPanel extends JPanel implements Tab {

	/** the marker size at scale 1, the sizes the details view centres with */
	static final int MARKER_WIDTH = 175;
	static final int MARKER_HEIGHT = 62;
	private static final int GAP = 20;

	private final MapView mapView = new MapView();
	private final JScrollPane scrollPane = new JScrollPane(mapView);

	public MapPanel() {
		super(new BorderLayout());
		add(scrollPane, BorderLayout.CENTER);
	}

	/**
	 * Puts one marker per portfolio on the map, replacing the markers of the
	 * document loaded before.
	 */
	public void load(Collection portfolios) {
		mapView.load(portfolios);
	}

	public int getType() {
		return 10;
	}

	public JComponent getComponent() {
		return this;
	}

	public JScrollPane getScrollPane() {
		return scrollPane;
	}

	public MapView getMapView() {
		return mapView;
	}

	/**
	 * The drawing surface of the map.
	 */
	static class MapView extends Canvas {

		/** Portfolio → MapMarker */
		final Map markers = new HashMap();

		MapView() {
			setBackground(java.awt.Color.white);
			setForeground(new java.awt.Color(235, 235, 245));
		}

		/**
		 * @return the distance from a side's start to its middle, for a side
		 * of the given length at scale 1, at the map's scale
		 */
		int getOffsetFor(int length) {
			// Rounds first, then halves with integer division: 175 at scale 1 gives 175 / 2 = 87.
			return Math.round(AppEnvironment.applyScale(length)) / 2;
		}

		void load(Collection portfolios) {
			// Clears the children, the marker map, the column bands and the selection together, so
			// nothing of the previous document stays painted or selected.
			removeAll();
			markers.clear();
			painters.clear();
			MapMarker.selectedMarker = null;

			// portfolios by group number, each group in the document's order
			TreeMap groups = new TreeMap();
			Iterator ii = portfolios.iterator();
			while (ii.hasNext()) {
				Portfolio p = (Portfolio) ii.next();
				Object group = p.getValue(8);
				// A portfolio whose field 8 is not an Integer, null included, goes into group 0.
				Integer key = group instanceof Integer ? (Integer) group : Integer.valueOf(0);
				ArrayList column = (ArrayList) groups.get(key);
				if (column == null) {
					column = new ArrayList();
					groups.put(key, column);
				}
				column.add(p);
			}

			int w = Math.round(AppEnvironment.applyScale(MARKER_WIDTH));
			int h = Math.round(AppEnvironment.applyScale(MARKER_HEIGHT));
			int gap = Math.round(AppEnvironment.applyScale(GAP));
			int x = gap;
			int maxRows = 0;
			Iterator cc = groups.values().iterator();
			while (cc.hasNext()) {
				ArrayList column = (ArrayList) cc.next();
				// The band starts a quarter gap left of the column and a half gap from the top: at
				// scale 1, with x 20, it is at (15, 10), 185 wide and 82 high per row.
				painters.add(new FilledRect(this, x - gap / 4, gap / 2, w + gap / 2, column.size() * (h + gap)));
				int y = gap;
				for (int i = 0; i < column.size(); i++) {
					MapMarker marker = new MapMarker((Portfolio) column.get(i));
					marker.setBounds(x, y, w, h);
					add(marker);
					markers.put(column.get(i), marker);
					y += h + gap;
				}
				maxRows = Math.max(maxRows, column.size());
				x += w + gap;
			}
			// x already holds the gap after the last column. At scale 1, two columns of at most 3
			// rows give 410 by 20 + 3 * 82 = 266; no portfolios give 20 by 20.
			setPreferredSize(new Dimension(x, gap + maxRows * (h + gap)));
			// Revalidating lets the scroll pane take up the new preferred size.
			revalidate();
			repaint();
		}
	}
}
