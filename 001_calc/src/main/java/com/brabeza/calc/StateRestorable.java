package com.brabeza.calc;

import com.brabeza.Query;

/**
 * Takes up the state kept for a data set when that data set is loaded.
 */
public interface StateRestorable {
    /**
     * Implementations take their kept state from the query passed in.
     */
    void restoreState(Query query);
}
