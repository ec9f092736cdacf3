package com.brabeza.calc;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

class EnableAction extends AbstractAction
{
	final Controller owner;

	EnableAction(Controller this$0, String name, Icon icon)
	{
		super(name, icon);
		owner = this$0;
	}

	public void actionPerformed(ActionEvent event)
	{
		owner.setActive(true);
	}
}
