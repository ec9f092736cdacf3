package com.brabeza.calc;

/**
 * The settings a view is built with, and the one switch for the debug branches
 * that the program keeps off.
 */
public class Config {
    /**
     * Static and mutable: one switch for the whole program, off unless set.
     */
    public static boolean debug = false;
}
