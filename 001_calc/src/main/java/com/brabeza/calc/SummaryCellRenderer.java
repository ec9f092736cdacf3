package com.brabeza.calc;

import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders the short number columns of the results view's tables, centred.
 */
class SummaryCellRenderer extends DefaultTableCellRenderer {
    SummaryCellRenderer() {
        // The renderer draws every cell, so centring once here covers them all.
        setHorizontalAlignment(SwingConstants.CENTER);
    }
}
