package com.brabeza.calc;

import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.table.AbstractTableModel;

import com.brabeza.DetailList;
import com.brabeza.FieldRegistry;
import com.brabeza.ListEntry;
import com.brabeza.Portfolio;

/**
 * The results view's summary table: the portfolios that the shown portfolio's
 * field 9 links to, with their number (field 0), name (field 1) and count
 * (field 4). A fourth column, not shown, holds each one's id (field 181).
 */
public class SummaryTableModel extends AbstractTableModel {
    /**
     * Maps a column to its field: 0 number, 1 name, 2 count, 3 id. getColumnCount stops at 3, so
     * the id is never a shown column.
     */
    private static final int[] fields = {0, 1, 4, 181};

    private final int linkField;
    private final ArrayList rows = new ArrayList();

    public SummaryTableModel(ResultsPanel listener) {
        // Field 9 is the default links field.
        this(listener, 9);
    }

    /** a table of the portfolios that the given links field holds */
    SummaryTableModel(ResultsPanel listener, int linkField) {
        this.linkField = linkField;
        // The panel is told of every fireTableDataChanged this model makes.
        addTableModelListener(listener);
    }

    public void clear() {
        rows.clear();
        fireTableDataChanged();
    }

    /** shows the linked portfolios of the given one (none for null) */
    public void load(Portfolio portfolio) {
        // Rows are cleared first, so a null portfolio or a null links field leaves the table
        // empty.
        rows.clear();
        if (null != portfolio) {
            // Anything other than a DetailList in the links field throws ClassCastException here.
            DetailList links = (DetailList) portfolio.getValue(linkField);
            if (null != links) {
                for (Iterator i = links.getEntries().iterator(); i.hasNext();) {
                    // Rows keep the list's order; a portfolio linked twice appears twice.
                    rows.add(((ListEntry) i.next()).getPortfolio());
                }
            }
        }
        fireTableDataChanged();
    }

    public int getRowCount() {
        return rows.size();
    }

    public int getColumnCount() {
        return 3;
    }

    @Override
    public String getColumnName(int column) {
        // Column 3 has a name too, for callers that ask for it directly.
        return FieldRegistry.byIndex(fields[column]).getName();
    }

    /** @return the cell's value; column 3 is the id, null outside the rows */
    public Object getValueAt(int row, int column) {
        // A row outside the table gives null rather than throwing; a column outside 0 to 3 still
        // throws.
        if (row < 0 || row >= rows.size()) {
            return null;
        }
        return ((Portfolio) rows.get(row)).getValue(fields[column]);
    }
}
