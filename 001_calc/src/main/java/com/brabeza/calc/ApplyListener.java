package com.brabeza.calc;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Page setup dialog, Apply button: applies the settings and keeps the dialog open.
 */
class ApplyListener implements ActionListener {
    final PageSetupDialog owner;

    ApplyListener(PageSetupDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        // Only applies the settings; the dialog neither restores them nor closes.
        PageSetupDialog.triggerApply(owner);
    }
}
