package com.brabeza.calc;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ShowAction extends AbstractAction
{
	final MainFrame owner;

	ShowAction(MainFrame this$0, String name)
	{
		super(name);
		owner = this$0;
	}

	public void actionPerformed(ActionEvent event)
	{
		MainFrame.showWindow();
	}
}
