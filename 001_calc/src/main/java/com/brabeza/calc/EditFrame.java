package com.brabeza.calc;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.LinkedList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * Edits one filter criterion: a list of names, picked from the names given.
 * OK (ConfirmAction) stores the picked names in the entry under the
 * criterion's name and tells the target; Cancel closes without a change.
 */
public class EditFrame extends JFrame {

	/** The one told when the entry changed. */
	interface Target {
		/**
		 * @param removed true when the criterion no longer applies
		 */
		void entryChanged(boolean removed, Entry entry);
	}

	/** The criterion edited: its value, and the names being picked. */
	static class Entry {
		NamedValue value;
		/**
		 * data gets its own list of the names, so picking in the editor changes this list and not
		 * the one the value holds.
		 */
		private final LinkedList data = new LinkedList();

		Entry(NamedValue value) {
			this.value = value;
			// A value that is not linked starts with no names picked.
			if (value.isLinked()) {
				data.addAll(value.getLinkedList());
			}
		}

		void setValue(NamedValue value) {
			this.value = value;
		}

		LinkedList getData() {
			return data;
		}
	}

	final Entry entry;
	final Target target;
	final EditorPanel editor;

	EditFrame(Target target, Entry entry, Collection names) {
		this.target = target;
		this.entry = entry;
		editor = new EditorPanel(entry, names);

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		// OK is also the root pane's default button, so Enter confirms.
		JButton ok = new JButton(new ConfirmAction(this, UIManager.getString("OptionPane.okButtonText"), editor));
		JButton cancel = new JButton(UIManager.getString("OptionPane.cancelButtonText"));
		cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				close();
			}
		});
		buttons.add(ok);
		buttons.add(cancel);

		JPanel content = new JPanel(new BorderLayout(5, 5));
		content.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		content.add(editor, BorderLayout.CENTER);
		content.add(buttons, BorderLayout.SOUTH);
		setContentPane(content);
		getRootPane().setDefaultButton(ok);
		// Closing by the window's own control disposes it, the same as Cancel.
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		pack();
	}

	/** @return the criterion being edited */
	NamedValue getCriterion() {
		return entry.value;
	}

	void close() {
		dispose();
	}
}
