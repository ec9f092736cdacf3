/*
 * Lets a change in the export dialog's year combo recompute the dialog's dates using the newly
 * selected year, without changing the stored year setting. The selection is written to AppSettings
 * under yearKey only for the duration of the static refreshDates call. It is then overwritten with
 * savedYear, the value captured when the listener was built.
 */
package com.brabeza.calc;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ComboSelectionListener implements ItemListener {

	final String savedYear;
	final ExportOptionsDialog owner;

    ComboSelectionListener(ExportOptionsDialog owner, String savedYear) {
		this.owner = owner;
		this.savedYear = savedYear;
	}

	public void itemStateChanged(ItemEvent event) {
	
		// The selected item is cast to String, so the combo must hold String items or this throws
		// ClassCastException.
		String value = (String) ExportOptionsDialog.getYearCombo().getSelectedItem();
		AppSettings.set(yearKey, value);
		ExportOptionsDialog.refreshDates();
		// Restoring savedYear rather than the previous setting means any value written elsewhere
		// between construction and this event is replaced too.
		AppSettings.set(yearKey, savedYear);	     	
	}

    private static String yearKey = decode("");

    // Decodes a string constant by XOR with a repeating five-value key.
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 48;
                    break;
                case 1:
                    key = 116;
                    break;
                case 2:
                    key = 43;
                    break;
                case 3:
                    key = 77;
                    break;
                default:
                    key = 124;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
