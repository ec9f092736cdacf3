/*
 * Action whose handler calls printView on the owner frame passed in; the controller it also stores
 * is not read by actionPerformed.
 */
package com.brabeza.calc;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

class RunAction extends AbstractAction {
    final MainFrame owner;
    final Controller controller;

    RunAction(Controller controller, String name, Icon icon, MainFrame owner) {
        super(name, icon);
        this.controller = controller;
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        owner.printView();
    }
}
