package com.brabeza.calc;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

/**
 * A column of rows, each row a SizedPanel of the shared row width.
 */
class PanelContainer extends JPanel {

	PanelContainer(Component[] rows) {
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		for (int i = 0; i < rows.length; i++) {
			SizedPanel row = new SizedPanel(this);
			row.setLayout(new BorderLayout());
			row.add(rows[i], BorderLayout.CENTER);
			// Capped at its preferred size, so BoxLayout never stretches a row to fill the column.
			row.setMaximumSize(row.getPreferredSize());
			// All rows share left alignment so their left edges line up.
			row.setAlignmentX(Component.LEFT_ALIGNMENT);
			add(row);
		}
	}
}
