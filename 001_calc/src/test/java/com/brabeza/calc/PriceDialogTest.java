/*
 * Answers the amount dialog from a second thread while the event thread waits in PriceDialog.show,
 * then reads the static result and value the dialog leaves behind.
 */
package com.brabeza.calc;

import static org.junit.Assert.assertEquals;

import java.awt.Window;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

/** The amount dialog: a number confirmed, a text that is no number, cancel. */
public class PriceDialogTest {

	/** Waits for the amount dialog, types the text and presses OK or Cancel. */
	static void answer(String text, boolean ok) throws Exception {
		PriceDialog dialog = null;
		// Polls every 25 ms, up to 200 times (about 5 seconds), for a PriceDialog on screen.
		for (int i = 0; i < 200 && dialog == null; i++) {
			Thread.sleep(25);
			for (Window w : Window.getWindows()) {
				if (w instanceof PriceDialog && w.isShowing()) {
					dialog = (PriceDialog) w;
				}
			}
		}
		final PriceDialog d = dialog;
		SwingUtilities.invokeAndWait(() -> {
			FilterPanelTest.find(d.getContentPane(), JTextField.class, 0).setText(text);
			// Button 0 is OK and button 1 is Cancel, in the order find walks the content pane.
			FilterPanelTest.find(d.getContentPane(), javax.swing.JButton.class, ok ? 0 : 1).doClick();
		});
	}

	@Test
	public void resultAndValue() throws Exception {
		Thread user = new Thread(() -> {
			try {
				answer("x", true);
				// One show call takes both answers: "x" leaves the dialog open, and " 12.5 " is
				// trimmed and accepted.
				answer(" 12.5 ", true);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
		user.start();
		FilterPanelTest.edt(() -> PriceDialog.show(null, ItemKind.COST));
		user.join();
		assertEquals(1, PriceDialog.getResult());
		assertEquals(12.5, PriceDialog.getValue(), 0);

		user = new Thread(() -> {
			try {
				answer("7", false);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
		user.start();
		FilterPanelTest.edt(() -> PriceDialog.show(null, ItemKind.COST));
		user.join();
		// Cancel leaves result 0, whatever was typed.
		assertEquals(0, PriceDialog.getResult());
	}
}
