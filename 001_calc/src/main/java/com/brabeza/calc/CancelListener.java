package com.brabeza.calc;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Page setup dialog, Cancel button: restores the settings the dialog opened with and closes it.
 */
class CancelListener implements ActionListener {
    final PageSetupDialog owner;

    CancelListener(PageSetupDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        // Restores rather than only closing, so settings applied with Apply since the dialog
        // opened are undone.
        PageSetupDialog.triggerRestore(owner);
    }
}
