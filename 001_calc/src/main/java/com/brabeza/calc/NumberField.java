package com.brabeza.calc;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/**
 * A text field that takes digits only: typed or pasted text that holds anything
 * else is refused as a whole.
 */
public class NumberField extends JTextField {

    public NumberField(String text, int columns) {
        super(text, columns);
    }

    @Override
    protected Document createDefaultModel() {
        // JTextField's constructor sets its initial text through this document, so a starting text
        // with a non-digit leaves the field empty.
        return new DigitsDocument();
    }

    static class DigitsDocument extends PlainDocument {
        @Override
        public void insertString(int offset, String text, AttributeSet attributes)
                throws BadLocationException {
            // A null insert changes nothing and throws nothing.
            if (null == text) {
                return;
            }
            // One non-digit refuses everything: pasting "12a" inserts nothing, not "12".
            // Character.isDigit also takes digits of other scripts.
            for (int i = 0; i < text.length(); i++) {
                if (!Character.isDigit(text.charAt(i))) {
                    return;
                }
            }
            super.insertString(offset, text, attributes);
        }
    }
}
