package com.brabeza.calc;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JComponent;

import com.brabeza.Portfolio;

/**
 * The box of one portfolio on the map: its name in a frame; the selected
 * marker, when highlighted, is framed thicker in blue.
 */
public class MapMarker extends JComponent implements Marker {

	/** the marker the details view selected last */
	static MapMarker selectedMarker = null;

	boolean highlighted = false;

	final Portfolio portfolio;

	MapMarker(Portfolio portfolio) {
		this.portfolio = portfolio;
		setToolTipText(portfolio.getName());
	}

	protected void paintComponent(Graphics g) {
		// drawRect(0, 0, w, h) covers w + 1 by h + 1 pixels, so one less than the size keeps the
		// frame's right and bottom edges inside the component.
		int w = getWidth() - 1;
		int h = getHeight() - 1;
		g.setColor(Color.white);
		g.fillRect(0, 0, w, h);
		// The thick frame needs both the flag and the selection; a highlighted marker that is no
		// longer selected gets the plain frame.
		if (highlighted && selectedMarker == this) {
			g.setColor(AppEnvironment.blue);
			g.drawRect(0, 0, w, h);
			g.drawRect(1, 1, w - 2, h - 2);
			g.drawRect(2, 2, w - 4, h - 4);
		} else {
			g.setColor(Color.darkGray);
			g.drawRect(0, 0, w, h);
		}
		g.setColor(Color.black);
		String name = portfolio.getName();
		if (name != null) {
			// Centres the baseline, raised by 2: height 62 and ascent 12 give (62 + 12) / 2 - 2 =
			// 35.
			int y = (getHeight() + g.getFontMetrics().getAscent()) / 2 - 2;
			g.drawString(name, 6, y);
		}
	}
}
