package com.brabeza.calc;

/**
 * The note text of the current entry, shared by the views.
 */
public class StatusBar {
    /**
     * Starts empty, not null; setText stores whatever it is given, null included.
     */
    private static String text = "";

    public static void setText(String value) {
        text = value;
    }

    public static String getText() {
        return text;
    }
}
