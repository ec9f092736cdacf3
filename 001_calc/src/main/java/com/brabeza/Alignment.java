package com.brabeza;

/**
 * Horizontal alignment of a list column.
 */
public enum Alignment {
    /**
     * Each ColumnInfo holds one of these for the text of its column.
     */
    LEFT, CENTER, RIGHT
}
