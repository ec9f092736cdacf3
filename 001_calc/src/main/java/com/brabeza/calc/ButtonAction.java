package com.brabeza.calc;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * The calculation panel's toggle button: each press switches the button between
 * its normal and its alternate text.
 */
class ButtonAction extends AbstractAction {
    /**
     * One flag per action; it starts false, so the first press shows the alternate text.
     */
    private boolean toggled = false;

    ButtonAction(CalcModePanel owner, String name) {
        super(name);
    }

    public void actionPerformed(ActionEvent e) {
        toggled = !toggled;
        CalcModePanel.setToggleText(toggled);
    }
}
