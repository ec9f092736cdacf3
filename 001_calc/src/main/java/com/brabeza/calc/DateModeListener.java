package com.brabeza.calc;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Options dialog: a new date order refills the format list.
 */
class DateModeListener implements ActionListener {
    final ExportOptionsDialog owner;

    DateModeListener(ExportOptionsDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        // Refills the format list on every change, so the formats match the chosen order.
        ExportOptionsDialog.refreshDates();
    }
}
