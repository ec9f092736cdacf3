package com.brabeza.calc;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Opens the results view's context menu on the summary text.
 */
class SummaryClickListener extends MouseAdapter {

    @Override
    public void mousePressed(MouseEvent e) {
        // Both press and release are passed on; showMenu acts only on the one that is the popup
        // trigger.
        showMenu(e);
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        showMenu(e);
    }

    // the popup trigger comes with the press on some systems, with the release on others
    private void showMenu(MouseEvent e) {
        if (e.isPopupTrigger()) {
            ResultsPanel.contextMenuEvent(e);
        }
    }
}
