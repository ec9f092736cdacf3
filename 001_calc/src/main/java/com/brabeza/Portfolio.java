package com.brabeza;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * A tracked item of the query: its field values by number (see
 * FieldRegistry), labels, report and active state.
 */
public class Portfolio {

    /**
     * Quality is immutable, so one instance stands for every missing quality.
     */
    private static final Quality lowestQuality = new Quality(0);

    /**
     * Indexed by field number; null means the document gave no value.
     */
    private final Object[] values = new Object[FieldRegistry.COUNT];
    private final boolean active;
    final List labels = new ArrayList();
    /**
     * An empty report until the loader sets the document's one.
     */
    Report report = new Report(new ArrayList(), "");

    Portfolio(boolean active) {
        this.active = active;
    }

    /**
     * @return the value of a field, of the type FieldType names. A field the
     *         document leaves out reads as false, 0, quality 0 or a zero
     *         duration; text, dates, ratings and links read as null.
     * @throws IllegalArgumentException for a field number outside 0..199
     */
    public Object getValue(int field) {
        // byIndex checks the range before the array is read.
        FieldType type = FieldRegistry.byIndex(field).getType();
        Object value = values[field];
        if (null != value) {
            return value;
        }
        switch (type) {
            case BOOLEAN:
                return Boolean.FALSE;
            case INTEGER:
                return Integer.valueOf(0);
            case NUMBER:
                return Double.valueOf(0.0);
            case QUALITY:
                return lowestQuality;
            // A zero amount converts without a span, so this default needs no portfolio dates.
            case DURATION:
                return new Amount(0.0, Frequency.TOTAL, this);
            default:
                return null;
        }
    }

    /** the value the document gives for a field, null when it gives none */
    Object storedValue(int field) {
        return values[field];
    }

    void setValue(int field, Object value) {
        values[field] = value;
    }

    /** @return the name, field 1 */
    public String getName() {
        return (String) getValue(1);
    }

    /** @return the id, field 181 */
    public Integer getId() {
        // Field 181 is INTEGER, so a portfolio without it has id 0.
        return (Integer) getValue(181);
    }

    public Boolean isActive() {
        return Boolean.valueOf(active);
    }

    /** @return the ids (Integer) of the portfolios field 188 links to */
    public LinkedList getDetailIds() {
        LinkedList ids = new LinkedList();
        // Null when field 188 is absent; the ids follow the links' document order.
        DetailList links = (DetailList) getValue(188);
        if (null != links) {
            Iterator ii = links.getEntries().iterator();
            while (ii.hasNext()) {
                ids.add(((ListEntry) ii.next()).getPortfolio().getId());
            }
        }
        return ids;
    }

    public Report getReport() {
        return report;
    }
}
