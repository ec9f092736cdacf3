package com.brabeza.calc;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

class DelegatingAction extends AbstractAction {
	final Controller model;
	final MainFrame owner;

	DelegatingAction(Controller model, String actionLabel, Icon ico, MainFrame viewPeerOwner) {
		super(actionLabel, ico);
		this.model = model;
		this.owner = viewPeerOwner;
	}

	public void actionPerformed(ActionEvent e) {
		owner.performAction();
	}
}
