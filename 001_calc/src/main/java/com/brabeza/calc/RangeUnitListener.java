package com.brabeza.calc;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;

/**
 * Shows the range value of the chosen unit in the options dialog's range field:
 * the first unit is the range start, the second the range end.
 */
class RangeUnitListener implements ItemListener {
    final ExportOptionsDialog owner;

    RangeUnitListener(ExportOptionsDialog owner) {
        this.owner = owner;
    }

    public void itemStateChanged(ItemEvent e) {
        // A combo box change fires DESELECTED for the old item and SELECTED for the new; only the
        // second sets the field.
        if (e.getStateChange() != ItemEvent.SELECTED) {
            return;
        }
        int unit = ((JComboBox) e.getSource()).getSelectedIndex();
        // Every index other than 0 shows the range end.
        int value = (unit == 0) ? ExportOptionsDialog.getRangeStart() : ExportOptionsDialog.getRangeEnd();
        ExportOptionsDialog.getRangeField().setText("" + value);
    }
}
