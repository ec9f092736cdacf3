/*
 * Action that resets whichever frame MainFrame.getActive returns rather than the stored owner,
 * then sends command 9 through handleCommand and moves focus back to the input view.
 */
package com.brabeza.calc;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

class ResetAction extends AbstractAction {
    final MainFrame owner;

    ResetAction(MainFrame owner, String name, Icon icon) {
        super(name, icon);
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        MainFrame.getActive().reset();
        MainFrame.handleCommand(9, null);
        MainFrame.inputView.getFocusComponent().requestFocus();
    }
}
