package com.brabeza.calc;

/**
 * The results view's detail table: the portfolios that the shown portfolio's
 * field 188 links to (its detail ids), in the columns of the summary table; the
 * hidden column 3 holds the id of each linked track.
 */
public class DetailTableModel extends SummaryTableModel {

    public DetailTableModel(ResultsPanel listener) {
        // 188 is the portfolio field whose detail ids give this table its rows.
        super(listener, 188);
    }
}
