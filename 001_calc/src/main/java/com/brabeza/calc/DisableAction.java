package com.brabeza.calc;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

class DisableAction extends AbstractAction
{
	final Controller owner;

	DisableAction(Controller this$0, String name, Icon icon)
	{
		super(name, icon);
		owner = this$0;
	}

	public void actionPerformed(ActionEvent event)
	{
		owner.setActive(false);
	}
}
