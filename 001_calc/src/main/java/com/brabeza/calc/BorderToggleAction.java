package com.brabeza.calc;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.border.BevelBorder;
import javax.swing.border.EmptyBorder;

class BorderToggleAction extends AbstractAction {

	// Constructors


	/**
	 * @param job
	 * @param string
	 * @param icon
	 * @param bb
	 * @param eb
	 */
	BorderToggleAction(
			Controller job,
			String string,
			Icon icon,
			BevelBorder bb,
			EmptyBorder eb) {
		super(string, icon);
		target=job;
		activeBorder=bb;
		inactiveBorder=eb;
	}

	/**
	 * @param e
	 */
	public void actionPerformed(ActionEvent e) {
		target.toggled=!target.toggled;
		if (target.toggled) {
			target.mainComponent
				.setBorder(activeBorder);
			target.otherComponent
				.setBorder(inactiveBorder);
			if (AppSettings.retryCount!=0) {
				target.mainComponent
					.setBorder(inactiveBorder);
				target.otherComponent
					.setBorder(activeBorder);
			}
		} else {
			target.mainComponent
				.setBorder(inactiveBorder);
		}
	}

	final Controller target;

	final BevelBorder activeBorder;

	final EmptyBorder inactiveBorder;

}
