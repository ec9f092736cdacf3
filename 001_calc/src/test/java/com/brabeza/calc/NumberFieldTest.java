/*
 * Checks the digit filter and range verifier of a form's number field, then a RangeVerifier used
 * alone on a plain text field.
 */
package com.brabeza.calc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Dimension;

import javax.swing.InputVerifier;
import javax.swing.JTextField;

import org.junit.Test;

/** The number fields of the forms: digits only, and a value range the focus may leave with. */
public class NumberFieldTest {

    @Test
    public void formNumberFieldTakesDigitsAndChecksItsRange() throws Exception {
        // The field starts at "5"; the checks below show its range to be 1 to 100, both ends
        // included.
        NumberField field = new FormPanel(new Dimension(200, 22), 0).addNumberField("5", 1, 100, 3);
        InputVerifier range = field.getInputVerifier();
        assertTrue(range.verify(field));

        field.getDocument().insertString(1, "0", null);
        assertEquals("50", field.getText());
        // Inserting at offset 2 puts "7a" after "50"; the 'a' makes the whole insert fail.
        field.getDocument().insertString(2, "7a", null);
        assertEquals("text holding a non-digit is refused whole", "50", field.getText());
        // setText removes the old text before inserting, so the refused "-3" leaves the field
        // empty.
        field.setText("-3");
        assertEquals("", field.getText());

        field.setText("100");
        assertTrue(range.verify(field));
        field.setText("101");
        assertFalse(range.verify(field));
        field.setText("0");
        assertFalse(range.verify(field));
    }

    @Test
    public void rangeVerifierRules() {
        // the page setup dialog's plain text field, with its verifier
        JTextField field = new JTextField();
        RangeVerifier range = new RangeVerifier(1, 100);
        field.setText("");
        assertTrue("nothing entered yet may be left", range.verify(field));
        field.setText(" 1 ");
        assertTrue(range.verify(field));
        field.setText("1.5");
        assertFalse(range.verify(field));
        field.setText("x");
        assertFalse(range.verify(field));
        // Eleven digits, far above 100, fail as well.
        field.setText("99999999999");
        assertFalse(range.verify(field));
    }
}
