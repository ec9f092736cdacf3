package com.brabeza.calc;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Options dialog: choosing no selection clears the text of the selection picture.
 */
class PageNoneListener implements ActionListener {
    final ExportOptionsDialog owner;

    PageNoneListener(ExportOptionsDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        // Sets an empty text, not null, so the label keeps its picture.
        ExportOptionsDialog.getIconLabel().setText("");
    }
}
