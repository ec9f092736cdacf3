package com.brabeza;

import java.util.Date;

/**
 * A quantity given per period (a Frequency) for a portfolio. Converting to or
 * from TOTAL uses the portfolio's span, from its start date (field 2) to its
 * end date (field 3); other conversions scale by the periods' lengths.
 */
public class Amount {

    /**
     * Milliseconds in a day, 24 * 60 * 60 * 1000.
     */
    private static final double DAY = 86400000.0;

    final double amount;
    final Frequency frequency;
    final Portfolio portfolio;

    public Amount(double amount, Frequency frequency, Portfolio portfolio) {
        this.amount = amount;
        this.frequency = frequency;
        this.portfolio = portfolio;
    }

    public double getAmount() {
        return amount;
    }

    /**
     * @return the same quantity per the given period
     * @throws IllegalStateException when TOTAL is on one side and the
     *         portfolio has no span (no portfolio, a missing date, or an end
     *         not after the start)
     */
    public Amount convert(Frequency to) {
        double value;
        // A zero amount needs no span, so the zero TOTAL default of a missing duration converts
        // without dates.
        if (to == frequency || amount == 0.0) {
            value = amount;
        } else if (frequency == Frequency.TOTAL) {
            // Example: 400 TOTAL over a span of 730.5 days, converted to YEARLY, is 400 * 365.25 /
            // 730.5 = 200.
            value = amount * to.days / spanDays();
        } else if (to == Frequency.TOTAL) {
            value = amount * spanDays() / frequency.days;
        } else {
            // Example: 40 WEEKLY converted to DAILY is 40 * 1 / 7, about 5.71.
            value = amount * to.days / frequency.days;
        }
        return new Amount(value, to, portfolio);
    }

    private double spanDays() {
        if (null == portfolio) {
            throw new IllegalStateException("no portfolio to span a total");
        }
        Date start = (Date) portfolio.getValue(2);
        Date end = (Date) portfolio.getValue(3);
        if (null == start || null == end || !end.after(start)) {
            throw new IllegalStateException("portfolio " + portfolio.getId() + " has no span");
        }
        // Example: a start of 2024-01-01 and an end of 2025-01-01 give 366 days.
        return (end.getTime() - start.getTime()) / DAY;
    }
}
