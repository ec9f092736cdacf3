package com.brabeza.calc;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Page setup dialog, OK button: applies the settings and closes the dialog.
 */
class OkListener implements ActionListener {
    final PageSetupDialog owner;

    OkListener(PageSetupDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        // The dialog's static triggerOk does the work; this listener only hands over its owner.
        PageSetupDialog.triggerOk(owner);
    }
}
