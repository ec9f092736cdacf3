/*
 * A Swing action with a name and an icon; each time it is performed it turns its Controller on by
 * calling setActive(true).
 */
package com.brabeza.calc;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

class EnableAction extends AbstractAction
{
	final Controller owner;

	EnableAction(Controller owner, String name, Icon icon)
	{
		super(name, icon);
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent event)
	{
		owner.setActive(true);
	}
}
