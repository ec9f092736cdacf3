/*
 * A Swing action labelled with the given text; each time it fires, ResultsPanel moves to its next
 * item.
 */
package com.brabeza.calc;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class CommandAction extends AbstractAction {
    CommandAction(String string) {
        super(string);
    }

    public void actionPerformed(ActionEvent actionEvent) {
        ResultsPanel.nextItem();
    }
}
