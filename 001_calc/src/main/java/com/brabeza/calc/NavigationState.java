package com.brabeza.calc;

import java.util.Date;

import com.brabeza.Portfolio;

/**
 * A place the views can go back to: a portfolio, a date and a flag of the view
 * showing them, and the request that opens the results view on the selected track.
 */
public class NavigationState {
    private final Portfolio portfolio;
    private final Date date;
    private final boolean flag;
    private final LoadRequest request;

    /**
     * No argument is checked; any of them may be null.
     */
    public NavigationState(Portfolio portfolio, Date date, boolean flag, LoadRequest request) {
        this.portfolio = portfolio;
        // The Date is stored and returned as the given object, so a later change to it shows here
        // too.
        this.date = date;
        this.flag = flag;
        this.request = request;
    }

    public Portfolio getPortfolio() {
        return portfolio;
    }

    public Date getDate() {
        return date;
    }

    public boolean getFlag() {
        return flag;
    }

    public LoadRequest getRequest() {
        return request;
    }
}
