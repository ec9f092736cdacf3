package com.brabeza.calc;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

import com.brabeza.Contract;
import com.brabeza.Portfolio;
import com.brabeza.Query;
import com.brabeza.Tag;

/**
 * The filter boxes of the main window. Each filter of ListField keeps the
 * list of portfolio names it lets through in the QueueHolder: the status box
 * (FilterSelectAction with ListFactory, the cost through PriceDialog), the
 * group box, the names picked in EditFrame, and the tag/label box. A name
 * shows when every active list holds it and, with a text filter, it matches
 * the text (Query.isValid/matches). Every change refreshes the list of the
 * DataTable.
 */
public class FilterPanel extends JPanel implements EditFrame.Target {

	// the group box
	public static final String ANY_ITEM = "Any";
	public static final String NONE_ITEM = "None";
	// the tag/label box
	public static final String ALL_TAGS = "All tags";
	// the status box: the lists of ListFactory
	public static final String allItem = "All";
	public static final String firstStatusItem = "Quality 0";
	public static final String secondStatusItem = "Quality 1";
	public static final String thirdStatusItem = "Quality 2";
	public static final String fourthStatusItem = "Active";
	public static final String fifthStatusItem = "Not active";
	public static final String sixthStatusItem = "Marked";
	public static final String costItem = "Cost";

	private final DataTable table;
	/**
	 * Read through queue(): one list of lists per ListField, each holding at most one name list.
	 */
	private final QueueHolder queues = new QueueHolder(this);
	private final JTextField textField = new JTextField();
	private final JComboBox statusBox = new JComboBox(new Object[] {allItem, firstStatusItem,
		secondStatusItem, thirdStatusItem, fourthStatusItem, fifthStatusItem, sixthStatusItem, costItem});
	private final JComboBox groupBox = new JComboBox(new Object[] {ANY_ITEM});
	private final JComboBox tagBox = new JComboBox(new Object[] {ALL_TAGS});
	private EditFrame editFrame = null;

	/**
	 * @param owner the main window, for the Reset action
	 * @param table the list the filters apply to
	 */
	public FilterPanel(MainFrame owner, DataTable table) {
		super(new BorderLayout());
		this.table = table;
		statusBox.addActionListener(new FilterSelectAction(this, "Status"));
		// The text filter applies when Enter is pressed in the field.
		textField.addActionListener(e -> refresh());
		groupBox.addActionListener(e -> boxChanged(ListField.GROUP));
		tagBox.addActionListener(e -> boxChanged(ListField.RESOURCE));
		JButton listButton = new JButton("...");
		listButton.addActionListener(e -> editList());
		JPanel buttons = new JPanel(new GridLayout(1, 2));
		buttons.add(listButton);
		buttons.add(new JButton(new ResetAction(owner, "Reset", null)));
		add(new PanelContainer(new Component[] {textField, statusBox, groupBox, tagBox, buttons}),
			BorderLayout.NORTH);
	}

	/** @return the loaded query the filters select from, null when none is loaded */
	static Object getData(FilterPanel panel) {
		return MainFrame.getQuery();
	}

	/** @return whether the loaded query is disabled, which restricts the filters */
	static boolean isRestricted(FilterPanel panel) {
		return AppEnvironment.isDisabled();
	}

	/**
	 * Sets the names the filter lets through (null: no filter) and refreshes the list.
	 */
	static void applyFilter(FilterPanel panel, ListField field, LinkedList list) {
		// Cleared and then refilled, so the queue holds at most one list; null leaves it empty and
		// the filter off.
		LinkedList queue = panel.queue(field);
		queue.clear();
		if (null != list) {
			queue.add(list);
		}
		panel.refresh();
	}

	/**
	 * @return the names every active filter lets through (a LinkedList) when a
	 * filter is active; else the text filter, or no query at all when the text is empty
	 */
	public NamedValue getFilterValue() {
		// Stays null while no queue holds a list, which means no list filter is active.
		LinkedList names = null;
		for (int i = 0; i < ListField.values().length; i++) {
			Iterator ii = queue(ListField.values()[i]).iterator();
			while (ii.hasNext()) {
				LinkedList list = (LinkedList) ii.next();
				if (null == names) {
					// The first list is copied so the narrowing below leaves the queued list
					// alone.
					names = new LinkedList(list);
				} else {
					// Keeps the names every list holds: status {a, b, c} and group {b, c, d} leave
					// {b, c}. An empty result still counts as a filter and shows nothing.
					names.retainAll(list);
				}
			}
		}
		String text = getText();
		Query query = MainFrame.getQuery();
		if (null != names) {
			// Text that is not well-formed is ignored here, while without a list filter it is
			// passed on as it stands.
			if (text.length() > 0 && null != query && query.isValid(text)) {
				// A HashSet makes each contains check in retainAll fast.
				names.retainAll(new HashSet(matchingNames(query, text)));
			}
			return new NamedValue("", names);
		}
		if (text.length() > 0) {
			return new NamedValue("", text);
		}
		// The text is empty here, so this carries an empty list of queries.
		return new NamedValue("", getQueries());
	}

	/** @return the text filter as queries: none, or the text */
	public ArrayList<String> getQueries() {
		ArrayList<String> queries = new ArrayList<String>();
		if (getText().length() > 0) {
			queries.add(getText());
		}
		return queries;
	}

	public JComboBox getGroupBox() {
		return groupBox;
	}

	public JComboBox getTagBox() {
		return tagBox;
	}

	/**
	 * Clears every filter: the text, the boxes back to their first item, the
	 * lists; then refreshes the list.
	 */
	public void reset() {
		// The lists are emptied before the boxes move back, so the group and tag listeners find no
		// filter and skip their own refresh.
		for (int i = 0; i < ListField.values().length; i++) {
			queue(ListField.values()[i]).clear();
		}
		textField.setText("");
		statusBox.setSelectedIndex(0);
		groupBox.setSelectedIndex(0);
		tagBox.setSelectedIndex(0);
		refresh();
	}

	/** The names picked in EditFrame: none picked is no filter. */
	public void entryChanged(boolean removed, EditFrame.Entry entry) {
		LinkedList names = entry.getData();
		// valueOf throws IllegalArgumentException for a name that is no ListField constant. The
		// names are copied so later edits of the entry do not change the filter.
		applyFilter(this, ListField.valueOf(entry.value.getName()),
			removed || names.isEmpty() ? null : new LinkedList(names));
	}

	private String getText() {
		return textField.getText().trim();
	}

	private LinkedList queue(ListField field) {
		return (LinkedList) queues.queues.get(field.ordinal());
	}

	private void refresh() {
		// With no document loaded the filter stays in its queue, but nothing is redrawn.
		if (null == getData(this)) {
			return;
		}
		table.refreshData(true, this);
		table.getTrackModel().fireTableDataChanged();
	}

	/** The group box or the tag/label box chose another item. */
	private void boxChanged(ListField field) {
		Query query = (Query) getData(this);
		JComboBox box = field == ListField.GROUP ? groupBox : tagBox;
		Object item = box.getSelectedItem();
		if (null == query || null == item) {
			return;
		}
		LinkedList names = null;
		if (field == ListField.GROUP) {
			if (!ANY_ITEM.equals(item)) {
				// Every item other than Any and None must be a decimal number; anything else
				// throws NumberFormatException.
				int group = NONE_ITEM.equals(item) ? 0 : Integer.parseInt((String) item);
				names = new LinkedList();
				Iterator ii = query.getPortfolios().iterator();
				while (ii.hasNext()) {
					Portfolio p = (Portfolio) ii.next();
					if (((Integer) p.getValue(8)).intValue() == group) {
						names.add(p.getName());
					}
				}
			}
		} else if (!ALL_TAGS.equals(item)) {
			names = namesFor(query, (String) item);
		}
		if (null == names && queue(field).isEmpty()) {
			// no filter before, none now
			return;
		}
		applyFilter(this, field, names);
	}

	/**
	 * @return the names of the portfolios with a contract in the tag of that
	 * name, or else of those matching the label of that item
	 */
	private static LinkedList namesFor(Query query, String item) {
		LinkedList names = new LinkedList();
		Iterator ii = query.getTags().iterator();
		while (ii.hasNext()) {
			Tag tag = (Tag) ii.next();
			// The first tag with that name wins, and a tag wins over a label with the same text.
			if (item.equals(tag.getName())) {
				Iterator jj = query.getContracts().iterator();
				while (jj.hasNext()) {
					Contract c = (Contract) jj.next();
					// Tags are compared by identity; the contains check keeps each portfolio name
					// only once.
					if (c.getGroup() == tag && !names.contains(c.getPortfolio().getName())) {
						names.add(c.getPortfolio().getName());
					}
				}
				return names;
			}
		}
		// An item that is neither a tag nor a label gives an empty list, and an empty list shows
		// nothing.
		if (!item.startsWith(TrackTableModel.labelPrefix)) {
			return names;
		}
		// The label becomes a quoted query: the prefix followed by red gives the text red in
		// double quotes.
		return matchingNames(query, "\"" + item.substring(TrackTableModel.labelPrefix.length()) + "\"");
	}

	/** @return the names of the portfolios the text filter matches; none when it is not well-formed */
	private static LinkedList matchingNames(Query query, String text) {
		LinkedList names = new LinkedList();
		if (query.isValid(text)) {
			Iterator ii = query.getPortfolios().iterator();
			while (ii.hasNext()) {
				Portfolio p = (Portfolio) ii.next();
				if (query.matches(p, text)) {
					names.add(p.getName());
				}
			}
		}
		return names;
	}

	/** Opens EditFrame on the names of the loaded query, the picked ones selected. */
	private void editList() {
		Query query = (Query) getData(this);
		if (null == query) {
			return;
		}
		// Only one edit frame is open at a time; the earlier one closes without telling the
		// filter.
		if (null != editFrame) {
			editFrame.close();
		}
		// The NAME queue holds at most one list, the names applied last.
		LinkedList picked = queue(ListField.NAME).isEmpty()
			? new LinkedList() : (LinkedList) queue(ListField.NAME).getFirst();
		LinkedList names = new LinkedList();
		Iterator ii = query.getPortfolios().iterator();
		while (ii.hasNext()) {
			names.add(((Portfolio) ii.next()).getName());
		}
		// The entry is named after ListField.NAME so that entryChanged maps it back with valueOf.
		editFrame = new EditFrame(this,
			new EditFrame.Entry(new NamedValue(ListField.NAME.name(), picked)), names);
		editFrame.setLocationRelativeTo(this);
		editFrame.setVisible(true);
	}
}
