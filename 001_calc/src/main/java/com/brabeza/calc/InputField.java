package com.brabeza.calc;

import javax.swing.JTextField;

/**
 * A date entry field of the calculation panel, as wide as the panel's buttons.
 */
class InputField extends JTextField {

    InputField(CalcModePanel owner, String text) {
        super(text);
        setPreferredSize(CalcModePanel.getButtonSize());
        // A maximum equal to the preferred size keeps a BoxLayout from stretching the field.
        setMaximumSize(CalcModePanel.getButtonSize());
    }
}
