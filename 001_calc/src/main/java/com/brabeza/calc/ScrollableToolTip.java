/*
 * A tooltip that always installs ScrollableToolTipUI and keeps horizontal and vertical scroll
 * offsets for it to read.
 */
package com.brabeza.calc;

import javax.swing.JToolTip;

public class ScrollableToolTip extends JToolTip {
    
    protected int scrollX = 0, scrollY = 0;

    public ScrollableToolTip() {
        updateUI();
    }

    @Override
    public void updateUI() {
        // Overriding updateUI keeps the custom UI installed when the look and feel changes.
        setUI( ScrollableToolTipUI.createUI(this));
    }
    
    public void setScrollX(int x) {
        // Setting the horizontal offset also resets the vertical offset to 0.
        scrollX = x;
        scrollY = 0;
    }

    public int getScrollX() {
        return scrollX;
    }

    public int getScrollY() {
        return scrollY;
    }
}
