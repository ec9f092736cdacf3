package com.brabeza.calc;

/**
 * Holds the navigation state the main window last went to; null before any.
 */
public class SelectionHolder {
    /**
     * Static, so the whole program shares one value; it stays null until the first set.
     */
    private static NavigationState current = null;

    public static NavigationState current() {
        return current;
    }

    public static void set(NavigationState state) {
        current = state;
    }
}
