package com.brabeza;

/**
 * The query's own date settings: whether they are set, the index of its date
 * format and its label.
 */
public class QueryInfo {

    private final boolean set;
    private final int date;
    private final String label;

    /**
     * Package-private: only code in com.brabeza creates these, and all three values stay fixed
     * once set.
     */
    QueryInfo(boolean set, int date, String label) {
        this.set = set;
        this.date = date;
        this.label = label;
    }

    public boolean isSet() {
        return set;
    }

    /** @return index of the date format, as DateFormats.getPattern takes it */
    public int getDate() {
        return date;
    }

    public String getLabel() {
        return label;
    }
}
