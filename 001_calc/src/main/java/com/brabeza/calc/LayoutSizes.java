package com.brabeza.calc;

/**
 * Sizes shared by the panels of the main window.
 */
class LayoutSizes {
    /** width of a fixed-size row panel */
    static int width = 200;
}
