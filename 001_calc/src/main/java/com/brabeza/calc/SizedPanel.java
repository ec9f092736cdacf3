/*
 * A panel that always prefers a width of LayoutSizes.width, read on each call, and a fixed height
 * of 30, whatever its contents.
 */
package com.brabeza.calc;

import java.awt.Dimension;

import javax.swing.JPanel;

class SizedPanel extends JPanel {
    final PanelContainer owner;

    SizedPanel(PanelContainer owner) {
        this.owner = owner;
    }

    public Dimension getPreferredSize() {
        return new Dimension(LayoutSizes.width, 30);
    }
}
