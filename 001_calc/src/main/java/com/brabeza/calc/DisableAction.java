/*
 * A Swing action with a name and an icon; when it is performed it switches its Controller off by
 * calling setActive(false).
 */
package com.brabeza.calc;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

class DisableAction extends AbstractAction
{
	final Controller owner;

	DisableAction(Controller owner, String name, Icon icon)
	{
		super(name, icon);
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent event)
	{
		owner.setActive(false);
	}
}
