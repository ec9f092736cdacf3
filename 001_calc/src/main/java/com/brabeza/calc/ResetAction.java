package com.brabeza.calc;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

class ResetAction extends AbstractAction {
    final AppState instance;

    ResetAction(AppState state, String name, Icon icon) {
        super(name, icon);
        this.instance = state;
    }

    public void actionPerformed(ActionEvent event) {
        AppState.getActive().reset();
        AppState.handleCommand(9, null);
        AppState.inputView.getFocusComponent().requestFocus();
    }
}
