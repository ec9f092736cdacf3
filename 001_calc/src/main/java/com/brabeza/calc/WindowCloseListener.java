package com.brabeza.calc;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Page setup dialog: closing the window acts as Cancel.
 */
class WindowCloseListener extends WindowAdapter {
    final PageSetupDialog owner;

    WindowCloseListener(PageSetupDialog owner) {
        this.owner = owner;
    }

    @Override
    public void windowClosing(WindowEvent e) {
        // Closing takes the same restore path as Cancel.
        PageSetupDialog.triggerRestore(owner);
    }
}
