package com.brabeza;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * The value of a LINKS field: links to other portfolios of the query.
 */
public class DetailList {

    private final List entries;

    /**
     * The list is kept by reference, so links the loader adds later show through.
     */
    DetailList(List entries) {
        this.entries = entries;
    }

    /** @return the links (ListEntry), in document order */
    public Collection getEntries() {
        return Collections.unmodifiableList(entries);
    }
}
