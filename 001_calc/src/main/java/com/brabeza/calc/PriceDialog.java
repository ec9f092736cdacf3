package com.brabeza.calc;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Modal dialog that asks for one amount of the given kind (the upper cost of
 * the cost filter). After show(), getResult() is 1 when the user confirmed a
 * number and getValue() holds it.
 */
public class PriceDialog extends JDialog implements ActionListener {

	/**
	 * Static: one dialog's outcome at a time, kept until the next show() resets it.
	 */
	private static int result = 0;
	private static double value = 0;

	private final JTextField field = new JTextField(10);
	private final JButton okButton = new JButton(UIManager.getString("OptionPane.okButtonText"));
	private final JButton cancelButton = new JButton(UIManager.getString("OptionPane.cancelButtonText"));

	private PriceDialog(Frame owner, ItemKind kind) {
		super(owner, true);
		String name = kind.name();
		// Enum name in title case: a constant COST gives "Cost".
		String title = name.substring(0, 1) + name.substring(1).toLowerCase();
		setTitle(title);

		JPanel content = new JPanel(new BorderLayout(5, 5));
		content.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		JPanel input = new JPanel(new FlowLayout(FlowLayout.LEFT));
		input.add(new JLabel(title));
		input.add(field);
		content.add(input, BorderLayout.CENTER);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(okButton);
		buttons.add(cancelButton);
		content.add(buttons, BorderLayout.SOUTH);
		setContentPane(content);

		// Enter in the field acts like OK, since the field fires actionPerformed too.
		field.addActionListener(this);
		okButton.addActionListener(this);
		cancelButton.addActionListener(this);
		getRootPane().setDefaultButton(okButton);
		// Closing through the window frame disposes without setting result, which stays 0.
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		pack();
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == cancelButton) {
			dispose();
			return;
		}
		try {
			// parseDouble also takes signs, exponents, NaN and Infinity; only text it refuses
			// keeps the dialog open.
			value = Double.parseDouble(field.getText().trim());
			result = 1;
			dispose();
		} catch (NumberFormatException ex) {
			// not a number: stay open on the field
			Toolkit.getDefaultToolkit().beep();
			field.selectAll();
			field.requestFocusInWindow();
		}
	}

	/**
	 * Asks for an amount; returns when the dialog is closed.
	 */
	public static void show(Component parent, ItemKind kind) {
		// Reset before each showing; a cancel leaves result 0, while value keeps the last number
		// confirmed.
		result = 0;
		// The parent itself when it is a Frame, else its Frame ancestor, which is null when it has
		// none.
		Frame owner = parent == null ? null
			: parent instanceof Frame ? (Frame) parent
			: (Frame) SwingUtilities.getAncestorOfClass(Frame.class, parent);
		PriceDialog dialog = new PriceDialog(owner, kind);
		dialog.setLocationRelativeTo(parent);
		// Modal: setVisible returns only after dispose, so the result is set when show returns.
		dialog.setVisible(true);
	}

	/** @return 1 when the user confirmed a number, 0 otherwise */
	public static int getResult() {
		return result;
	}

	public static double getValue() {
		return value;
	}
}
