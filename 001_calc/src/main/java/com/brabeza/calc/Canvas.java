package com.brabeza.calc;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JPanel;

/**
 * A panel that paints its painters (FilledRect) under its child components,
 * each in the panel's foreground colour.
 */
class Canvas extends JPanel {

	final ArrayList painters = new ArrayList();

	Canvas() {
		// Null layout: child components keep the bounds they are given.
		super(null);
	}

	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		// Painters draw on a copy, so the colour set here does not carry over to the children
		// painted afterwards.
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setColor(getForeground());
		Iterator ii = painters.iterator();
		while (ii.hasNext()) {
			((Painter) ii.next()).paint(g2);
		}
		g2.dispose();
	}
}
