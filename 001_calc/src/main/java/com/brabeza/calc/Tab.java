package com.brabeza.calc;

/**
 * A view of the main window's tabs; the type tells the views apart (5 results, 10 map).
 */
public interface Tab {
    /**
     * Callers tell the views apart by this number, not by their class.
     */
    int getType();
}
