package com.brabeza.calc;

/**
 * One date format of the format list: its pattern, the alternate pattern and its
 * place in the list.
 */
public class FormatEntry {
    private final String pattern;
    private final String altPattern;
    private final int index;

    public FormatEntry(String pattern, String altPattern, int index) {
        this.pattern = pattern;
        this.altPattern = altPattern;
        // index is not checked against the size of the list.
        this.index = index;
    }

    public String getPattern(boolean alternate) {
        // Either pattern may be null; the one asked for is returned as stored.
        return alternate ? altPattern : pattern;
    }

    public int getIndex() {
        return index;
    }
}
