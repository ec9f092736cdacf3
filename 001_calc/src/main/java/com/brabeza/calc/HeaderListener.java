package com.brabeza.calc;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Page setup dialog, fourth button: applies the settings, then prints.
 */
class HeaderListener implements ActionListener {
    final PageSetupDialog owner;

    HeaderListener(PageSetupDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        PageSetupDialog.triggerPrint(owner);
    }
}
