package com.brabeza;

/**
 * One link of a DetailList: the portfolio it points to.
 */
public class ListEntry {

    private final Portfolio portfolio;

    /**
     * Query's loader makes one for each linked id once every portfolio is read.
     */
    ListEntry(Portfolio portfolio) {
        this.portfolio = portfolio;
    }

    public Portfolio getPortfolio() {
        return portfolio;
    }
}
