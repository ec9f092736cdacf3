/*
 * An action with a label and an icon; every time it is triggered, it calls openPageSetup on the
 * owning MainFrame.
 */
package com.brabeza.calc;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

class DelegatingAction extends AbstractAction {
	final Controller preview;
	final MainFrame owner;

	DelegatingAction(Controller preview, String actionLabel, Icon icon, MainFrame owner) {
		super(actionLabel, icon);
		this.preview = preview;
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		owner.openPageSetup();
	}
}
