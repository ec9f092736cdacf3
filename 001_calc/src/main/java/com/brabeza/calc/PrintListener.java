package com.brabeza.calc;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Page setup dialog, Print button: applies the settings, then prints.
 */
class PrintListener implements ActionListener {
    final PageSetupDialog owner;

    /**
     * The dialog's static triggerPrint does the work; this listener only hands over its owner.
     */
    PrintListener(PageSetupDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        PageSetupDialog.triggerPrint(owner);
    }
}
