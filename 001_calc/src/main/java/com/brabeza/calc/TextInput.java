package com.brabeza.calc;

import javax.swing.JTextField;

/**
 * A text field of the options dialog, in the dialog's default field size.
 */
class TextInput extends JTextField {

    TextInput(ExportOptionsDialog owner, String text) {
        super(text);
        // The preferred and maximum sizes match, so a layout cannot stretch the field wider.
        setPreferredSize(ExportOptionsDialog.getDefaultFieldSize());
        setMaximumSize(ExportOptionsDialog.getDefaultFieldSize());
    }
}
