package com.brabeza.calc;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;

/**
 * Hands a click on a row of one of the results view's tables to the view:
 * panel 0 is the summary table, any other the detail table.
 */
class TableMouseListener extends MouseAdapter {
    private final int panel;

    TableMouseListener(int panel) {
        this.panel = panel;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        JTable table = (JTable) e.getSource();
        // rowAtPoint gives -1 off the rows, so such clicks reach neither handler.
        if (table.rowAtPoint(e.getPoint()) < 0) {
            // below the last row
            return;
        }
        // Every panel number other than 0 goes to the detail table's handler.
        if (panel == 0) {
            ResultsPanel.tableClickEvent(e);
        } else {
            ResultsPanel.detailClickEvent(e);
        }
    }
}
