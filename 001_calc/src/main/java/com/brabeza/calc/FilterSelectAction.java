/*
 * Handles selections in a FilterPanel combo box. It maps the selected item to a status list from
 * ListFactory and applies that list to ListField.STATUS through FilterPanel.applyFilter. For the
 * cost item it first asks for an amount in PriceDialog. On restricted panels, the cost, third and
 * fifth items produce no list.
 */
package com.brabeza.calc;

import java.awt.event.ActionEvent;
import java.util.LinkedList;

import javax.swing.AbstractAction;
import javax.swing.JComboBox;

import com.brabeza.ListFactory;

	/**
	* <p>Handles events from controls</p>
	*
	*/
class FilterSelectAction extends AbstractAction {

	// Constructors


	/**
	 * @param panel
	 * @param label
	 */
	FilterSelectAction(FilterPanel panel, String label) {
		super(label);
		this.owner=panel;
	}

	/**
	 * @param e
	 */
	public void actionPerformed(ActionEvent e) {
		// Without panel data the selection is ignored and no filter is applied.
		if (null==FilterPanel.getData(owner)) {
			return;
		}
		// The event source must be a JComboBox holding Strings, otherwise the casts throw
		// ClassCastException.
		String item=
			(String)((JComboBox)e.getSource()).getSelectedItem();
		LinkedList list=null;
		// The "all" item leaves list null outside debug mode, so null is what gets passed to
		// applyFilter.
		if (item.equals(FilterPanel.allItem)
            &&!Config.debug) {
			// no filter for this item
		} else if (item.equals(FilterPanel.firstStatusItem)) {
			list = ListFactory.firstStatusList();
		} else if (item.equals(FilterPanel.secondStatusItem)) {
			list = ListFactory.secondStatusList();
		} else if (item.equals(FilterPanel.costItem)) {
			if (!FilterPanel.isRestricted(owner)) {
				PriceDialog.show(MainFrame.instance, ItemKind.COST);
				// Any dialog result other than 1 abandons the action and leaves the current filter
				// unchanged.
				if (PriceDialog.getResult()!=1) {
					return;
				}
				// Negative amounts are clamped, so an entry of -5 becomes 0.0.
				list = ListFactory.costList(
										new Double(Math.max(
                                            0,
                                            PriceDialog.getValue())));
			}
		} else if (item.equals(FilterPanel.thirdStatusItem)) {
			if (!FilterPanel.isRestricted(owner)) {
				list = ListFactory.thirdStatusList();
			}
		} else if (item.equals(FilterPanel.fourthStatusItem)) {
			list = ListFactory.fourthStatusList();
		} else if (item.equals(FilterPanel.fifthStatusItem)) {
			if (!FilterPanel.isRestricted(owner)) {
				list = ListFactory.fifthStatusList();
			}
		} else if (item.equals(FilterPanel.sixthStatusItem)) {
			list = ListFactory.sixthStatusList();
		}
		// Items that match none of the branches, and the restricted cases, also pass a null list
		// here.
		FilterPanel.applyFilter(owner, ListField.STATUS, list);
	}

	private final FilterPanel owner;

}
