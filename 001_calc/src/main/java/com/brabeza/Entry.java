package com.brabeza;

/**
 * A line of a portfolio's report; a selectable line is offered in the
 * details view's context menu.
 */
public class Entry {

    private final String label;
    private final boolean selectable;

    /**
     * On load the label is required, and selectable is true when the attribute is absent.
     */
    Entry(String label, boolean selectable) {
        this.label = label;
        this.selectable = selectable;
    }

    public boolean isSelectable() {
        return selectable;
    }

    public String getLabel() {
        return label;
    }
}
