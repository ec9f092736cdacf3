/*
 * A Swing action with a name; when it is performed it brings up the main window through the static
 * MainFrame.showWindow.
 */
package com.brabeza.calc;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ShowAction extends AbstractAction
{
	final MainFrame owner;

	ShowAction(MainFrame owner, String name)
	{
		super(name);
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent event)
	{
		MainFrame.showWindow();
	}
}
