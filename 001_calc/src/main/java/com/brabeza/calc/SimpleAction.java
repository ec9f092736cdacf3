package com.brabeza.calc;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
 * Action that closes the current session and exits through {@link MainFrame}.
 */
class SimpleAction extends AbstractAction {
	final MainFrame owner;
	SimpleAction(MainFrame owner, String actionLabel, Icon icon) {
		super(actionLabel, icon);
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
	    MainFrame.getSession().close();

	    MainFrame.exit(1, null);
	}
}
