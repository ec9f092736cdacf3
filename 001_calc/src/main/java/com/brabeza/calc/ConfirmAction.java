package com.brabeza.calc;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ConfirmAction extends AbstractAction {

	final EditorPanel panel;
	final EditFrame frame;

	ConfirmAction(EditFrame frame, String s, EditorPanel senderPanel) {
		super(s);
		this.frame = frame;
		this.panel = senderPanel;
	}

	public void actionPerformed(ActionEvent e) {
		panel.commit();
		frame.entry.setValue(new NamedValue(frame.getSelection().getName(), frame.entry.getData()));
		frame.target.entryChanged(false, frame.entry);
		frame.close();
	}

}
