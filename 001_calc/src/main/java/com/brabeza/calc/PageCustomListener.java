package com.brabeza.calc;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Options dialog: the third selection kind shows its text beside the selection picture.
 */
class PageCustomListener implements ActionListener {
    final ExportOptionsDialog owner;

    PageCustomListener(ExportOptionsDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        // Label and text come from ExportOptionsDialog's static getters, not from the owner.
        ExportOptionsDialog.getIconLabel().setText(ExportOptionsDialog.getSelectionTextCustom());
    }
}
