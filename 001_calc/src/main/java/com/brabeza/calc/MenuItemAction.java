/*
 * Forwards a menu click to the controller as the clicked item's text.
 */
package com.brabeza.calc;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;

class MenuItemAction extends AbstractAction {

	final Controller owner;
	
	MenuItemAction(Controller controller) {
		owner = controller;
	}

	public void actionPerformed(ActionEvent evt) {
		// The event source must be a JMenuItem, otherwise the cast throws ClassCastException.
		JMenuItem item = (JMenuItem) evt.getSource();
		owner.selectItem(item.getText());
	}

}
