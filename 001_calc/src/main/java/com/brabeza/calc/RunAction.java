package com.brabeza.calc;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

class RunAction extends AbstractAction {
    final MainFrame instance;
    final Controller controller;

    RunAction(Controller controller, String name, Icon icon, MainFrame state) {
        super(name, icon);
        this.controller = controller;
        this.instance = state;
    }

    public void actionPerformed(ActionEvent event) {
        instance.execute();
    }
}
