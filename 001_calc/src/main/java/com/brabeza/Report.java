package com.brabeza;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * The report of a portfolio: its lines and a summary text.
 */
public class Report {

    private final List entries;
    private final String summary;

    Report(List entries, String summary) {
        this.entries = entries;
        this.summary = summary;
    }

    /** @return the report's lines (Entry) */
    public Collection getEntries() {
        // A read-only view, not a copy: later changes to the list given to the constructor show
        // through it.
        return Collections.unmodifiableList(entries);
    }

    /** @return the number of lines */
    public int count() {
        return entries.size();
    }

    /** @return the summary text, "" when there is none */
    public String summaryText() {
        return summary;
    }
}
