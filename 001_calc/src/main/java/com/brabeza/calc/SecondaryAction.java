package com.brabeza.calc;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * The results view's button that moves to the previous track.
 */
class SecondaryAction extends AbstractAction {
    SecondaryAction(String name) {
        super(name);
    }

    /**
     * The view is reached through ResultsPanel's static method, so this action holds no panel
     * instance.
     */
    public void actionPerformed(ActionEvent e) {
        ResultsPanel.previousItem();
    }
}
