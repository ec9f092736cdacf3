package com.brabeza;

/**
 * A column of the list: the field it shows, its alignment and its width.
 */
public class ColumnInfo {

    private final int index;
    private final Alignment alignment;
    private final int width;

    /**
     * index is a field number, and getName works only for 0 to 199.
     */
    public ColumnInfo(int index, Alignment alignment, int width) {
        this.index = index;
        this.alignment = alignment;
        this.width = width;
    }

    /** @return the number of the field the column shows */
    public int getIndex() {
        return index;
    }

    public String getName() {
        // The name is looked up on each call; an index outside 0..199 throws here.
        return FieldRegistry.byIndex(index).getName();
    }

    public int getWidth() {
        return width;
    }

    public Alignment getAlignment() {
        return alignment;
    }
}
