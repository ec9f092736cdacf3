package com.brabeza.calc;

import java.awt.Dimension;

import javax.swing.JPanel;

class SizedPanel extends JPanel {
    final PanelContainer owner;

    SizedPanel(PanelContainer this$0) {
        owner = this$0;
    }

    public Dimension getPreferredSize() {
        return new Dimension(LayoutSizes.width, 30);
    }
}
