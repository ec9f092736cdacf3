package com.brabeza.calc;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.plaf.ToolTipUI;
import javax.swing.plaf.basic.BasicToolTipUI;

/**
 * Paints a tooltip's text moved left and up by the tip's scroll offsets, so the
 * tip shows the text from that point on.
 */
public class ScrollableToolTipUI extends BasicToolTipUI {

    /**
     * Ignores the tip and returns a new UI for every call.
     */
    public static ToolTipUI createUI(ScrollableToolTip tip) {
        return new ScrollableToolTipUI();
    }

    @Override
    public void paint(Graphics g, JComponent c) {
        ScrollableToolTip tip = (ScrollableToolTip) c;
        int dx = tip.getScrollX();
        int dy = tip.getScrollY();
        // Shifted left and up so the text from the scroll offsets on lands at the tip's origin.
        g.translate(-dx, -dy);
        super.paint(g, c);
        // Shifted back because later painting on the same Graphics expects the original origin.
        g.translate(dx, dy);
    }

    @Override
    public Dimension getPreferredSize(JComponent c) {
        ScrollableToolTip tip = (ScrollableToolTip) c;
        Dimension size = super.getPreferredSize(c);
        // Shrinks by the offsets but never below 0: 200 wide with scrollX 50 gives 150.
        size.width = Math.max(0, size.width - tip.getScrollX());
        size.height = Math.max(0, size.height - tip.getScrollY());
        return size;
    }
}
