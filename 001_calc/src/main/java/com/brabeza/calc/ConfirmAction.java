/*
 * Handles the edit frame's confirm button. It commits the editor, stores the entry's data as a
 * NamedValue named after the frame's criterion, notifies the target with false, then closes the
 * frame.
 */
package com.brabeza.calc;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ConfirmAction extends AbstractAction {

	final EditorPanel editor;
	final EditFrame frame;

	ConfirmAction(EditFrame frame, String label, EditorPanel editor) {
		super(label);
		this.frame = frame;
		this.editor = editor;
	}

	public void actionPerformed(ActionEvent e) {
		// The commit runs before the entry's data is read on the next line.
		editor.commit();
		frame.entry.setValue(new NamedValue(frame.getCriterion().getName(), frame.entry.getData()));
		frame.target.entryChanged(false, frame.entry);
		frame.close();
	}

}
