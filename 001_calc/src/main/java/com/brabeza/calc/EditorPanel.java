/*
 * Lists every offered name for multiple selection, preselects the entry's current names, and on
 * commit() replaces the entry's data with the selected names in list order.
 */
package com.brabeza.calc;

import java.awt.BorderLayout;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * The names an EditFrame offers, the entry's names selected; commit() makes
 * the selected names the entry's data.
 */
public class EditorPanel extends JPanel {

	final JList list;
	private final EditFrame.Entry entry;

	EditorPanel(EditFrame.Entry entry, Collection names) {
		super(new BorderLayout());
		this.entry = entry;
		list = new JList(new Vector(names));
		list.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		Vector shown = new Vector(names);
		Iterator ii = entry.getData().iterator();
		while (ii.hasNext()) {
			// A name in the data that is not offered gets index -1 and stays unselected, so the
			// next commit drops it.
			int index = shown.indexOf(ii.next());
			if (index > -1) {
				list.addSelectionInterval(index, index);
			}
		}
		add(new JScrollPane(list), BorderLayout.CENTER);
	}

	void commit() {
		List selected = list.getSelectedValuesList();
		entry.getData().clear();
		entry.getData().addAll(selected);
	}
}
