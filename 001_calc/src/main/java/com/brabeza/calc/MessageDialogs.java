package com.brabeza.calc;

import javax.swing.JOptionPane;

/**
 * Tells the user: modal message dialogs over the main window, and the log.
 * Levels: 10 information, 20 warning, 30 error.
 */
public class MessageDialogs {

    public static void show(int level, String message) {
        int type = JOptionPane.INFORMATION_MESSAGE;
        // Levels between the named ones take the lower kind: 25 warns, 15 informs.
        if (level >= 30) {
            type = JOptionPane.ERROR_MESSAGE;
        } else if (level >= 20) {
            type = JOptionPane.WARNING_MESSAGE;
        }
        // Logged before the dialog, which is modal and blocks until the user closes it.
        log(level, message);
        JOptionPane.showMessageDialog(MainFrame.instance, message, null, type);
    }

    public static void showError(String message) {
        show(30, message);
    }

    public static void showWarning(String message) {
        show(20, message);
    }

    public static void info(String message) {
        show(10, message);
    }

    /** writes to the log only; opens no dialog */
    public static void log(int level, String message) {
        System.err.println(level + " " + message);
    }
}
