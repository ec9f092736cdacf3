/*
 * A Swing action that flips the framed flag on a Controller and swaps page borders to match. When
 * the flag is turned on, currentPage gets the bevel border and nextPage the empty one. When it is
 * turned off, only currentPage goes back to the empty border.
 */
package com.brabeza.calc;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.border.BevelBorder;
import javax.swing.border.EmptyBorder;

class BorderToggleAction extends AbstractAction {

	// Constructors


	/**
	 * @param preview
	 * @param name
	 * @param icon
	 * @param activeBorder
	 * @param inactiveBorder
	 */
	BorderToggleAction(
			Controller preview,
			String name,
			Icon icon,
			BevelBorder activeBorder,
			EmptyBorder inactiveBorder) {
		super(name, icon);
		target=preview;
		this.activeBorder=activeBorder;
		this.inactiveBorder=inactiveBorder;
	}

	/**
	 * @param e
	 */
	public void actionPerformed(ActionEvent e) {
		// The flag is flipped before it is read, so the branch below acts on the new state.
		target.framed=!target.framed;
		if (target.framed) {
			target.currentPage
				.setBorder(activeBorder);
			target.nextPage
				.setBorder(inactiveBorder);
			if (AppSettings.retryCount!=0) {
				target.currentPage
					.setBorder(inactiveBorder);
				target.nextPage
					.setBorder(activeBorder);
			}
		} else {
			// nextPage is not touched here and keeps the border it was given when the flag was
			// last on.
			target.currentPage
				.setBorder(inactiveBorder);
		}
	}

	/**
	 * The controller whose pages and flag this action changes. Its fields are read and written
	 * directly.
	 */
	final Controller target;

	final BevelBorder activeBorder;

	final EmptyBorder inactiveBorder;

}
