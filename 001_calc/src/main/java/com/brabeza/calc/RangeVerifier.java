package com.brabeza.calc;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.text.JTextComponent;

/**
 * Lets the focus leave a text field only when the field holds a whole number
 * from min to max, or nothing yet (the callers ask for a missing value themselves).
 */
public class RangeVerifier extends InputVerifier {
    private final int min;
    private final int max;

    public RangeVerifier(int min, int max) {
        this.min = min;
        this.max = max;
    }

    @Override
    public boolean verify(JComponent input) {
        // The component has to be a text component, or the cast throws.
        String text = ((JTextComponent) input).getText().trim();
        // Blank or only spaces passes, so the focus can leave an empty field.
        if (text.length() == 0) {
            return true;
        }
        try {
            int value = Integer.parseInt(text);
            // Both bounds count: with 1 to 12, "12" and "+5" pass, "13", "1.5" and a number too
            // large for int fail.
            return value >= min && value <= max;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
