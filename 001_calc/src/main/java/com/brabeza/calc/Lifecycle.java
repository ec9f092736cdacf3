package com.brabeza.calc;

/**
 * Marks a view that the main window builds once and then refreshes.
 */
public interface Lifecycle {
}
