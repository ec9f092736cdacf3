package com.brabeza.calc;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

import javax.swing.table.AbstractTableModel;

import com.brabeza.Contract;
import com.brabeza.Query;
import com.brabeza.Tag;

/**
 * The time grid of the loaded query: one column per period of the view mode
 * (the scales of PeriodCache: 0 days, 1 three-day periods, 2 weeks, 3 and 4
 * months) over the span of the query's contracts, and for each tag a row of its
 * total followed by a row for each of its contracts. A cell holds the period's
 * DurationValue, or null when the row has no value in that period.
 */
public class RecordTableModel extends AbstractTableModel {

    /** the query whose contracts PeriodCache holds */
    private static Query cachedQuery = null;

    private int viewMode = 0;
    // ColumnSpec, by period start
    private final ArrayList columns = new ArrayList();
    // for each row, its values by period start (Long)
    private final ArrayList rows = new ArrayList();
    private final RowStates rowStates = new RowStates();

    public RecordTableModel(Config config) {
    }

    /** rebuilds the rows and columns of the loaded query for the view mode */
    public void update(int mode) {
        // Clears columns, rows and row states together so the three stay index-aligned.
        viewMode = mode;
        columns.clear();
        rows.clear();
        rowStates.states.clear();
        Query query = MainFrame.getQuery();
        // No query or no contracts leaves an empty table; the structure change is still fired.
        if (null != query && query.getContracts().size() > 0) {
            // Compared by identity: PeriodCache is rebuilt only when a different Query object is
            // loaded, and the cache is shared by all models.
            if (query != cachedQuery) {
                PeriodCache.rebuild(query);
                cachedQuery = query;
            }
            buildColumns(query.getContracts());
            buildRows(query.getContracts());
        }
        // A structure change, so table views rebuild their columns from the new count and names.
        fireTableStructureChanged();
    }

    public int getViewMode() {
        return viewMode;
    }

    public RowStates getRowStates() {
        return rowStates;
    }

    public ColumnSpec getColumnSpec(int column) {
        return (ColumnSpec) columns.get(column);
    }

    public int getRowCount() {
        return rows.size();
    }

    public int getColumnCount() {
        return columns.size();
    }

    public Object getValueAt(int row, int column) {
        HashMap values = (HashMap) rows.get(row);
        // A row without a value for the column's period gives null.
        return values.get(getColumnSpec(column).identifier);
    }

    @Override
    public String getColumnName(int column) {
        // The column's timestamp text is read as epoch milliseconds.
        return DateFormats.formatDefault(new Date(Long.parseLong(getColumnSpec(column).timestamp)));
    }

    // one column per period that a day of the contracts' span falls in
    private void buildColumns(Iterable contracts) {
        // The span runs from the earliest contract start to the latest contract end.
        long first = Long.MAX_VALUE;
        long last = Long.MIN_VALUE;
        for (Iterator i = contracts.iterator(); i.hasNext();) {
            Contract c = (Contract) i.next();
            first = Math.min(first, c.getStart().getTime());
            last = Math.max(last, c.getEnd().getTime());
        }
        HashMap days = new HashMap();
        GregorianCalendar day = new GregorianCalendar();
        day.setTimeInMillis(first);
        CalendarUtil.truncate(day, false);
        // One entry per day from the truncated first start while before the last end; a day
        // starting exactly at the last end gets none.
        while (day.getTimeInMillis() < last) {
            // The values are zero placeholders; only the keys of the bucketed result are used.
            days.put(Long.toString(day.getTimeInMillis()), new DurationValue(0.0, 0));
            day.add(GregorianCalendar.DATE, 1);
        }
        ArrayList starts = new ArrayList(ReportGrouper.bucketByPeriod(days, viewMode).keySet());
        // Sorted so that column index follows period order.
        Collections.sort(starts);
        for (int i = 0; i < starts.size(); i++) {
            columns.add(new ColumnSpec(i, starts.get(i), starts.get(i).toString()));
        }
    }

    // for each tag, in the order the contracts name them: its total, then its contracts
    private void buildRows(Iterable contracts) {
        LinkedHashMap byTag = new LinkedHashMap();
        LinkedHashMap tags = new LinkedHashMap();
        for (Iterator i = contracts.iterator(); i.hasNext();) {
            Contract c = (Contract) i.next();
            // Grouped by tag id in order of first appearance; the first Tag seen for an id stands
            // for it in the total row.
            Integer id = Integer.valueOf(c.getGroup().getId());
            if (!byTag.containsKey(id)) {
                byTag.put(id, new ArrayList());
                tags.put(id, c.getGroup());
            }
            ((ArrayList) byTag.get(id)).add(c);
        }
        for (Iterator i = byTag.keySet().iterator(); i.hasNext();) {
            Object id = i.next();
            // The total row comes before the tag's contract rows, which keep the contracts' order.
            addRow(PeriodCache.forGroup((Tag) tags.get(id), viewMode), RowStates.TOTAL);
            for (Iterator j = ((ArrayList) byTag.get(id)).iterator(); j.hasNext();) {
                addRow(PeriodCache.lookup((Contract) j.next(), viewMode), RowStates.NORMAL);
            }
        }
    }

    private void addRow(HashMap values, int state) {
        // No values give an empty row, so every cell of it is null.
        rows.add(null == values ? new HashMap() : ReportGrouper.bucketByPeriod(values, viewMode));
        // One state per row, added in the same step, so getState(row) matches rows.get(row).
        rowStates.states.add(Integer.valueOf(state));
    }

    /**
     * The state of each row: TOTAL for a tag's total, NORMAL for a contract.
     */
    public static class RowStates {
        public static final int TOTAL = 1;
        public static final int NORMAL = 2;

        private final ArrayList states = new ArrayList();

        public int getState(int row) {
            return ((Integer) states.get(row)).intValue();
        }
    }
}
