package com.brabeza;

/**
 * The period an Amount is given per. The first five are the choices of the
 * calculation panel's frequency list, in its order; TOTAL is the whole span
 * of the amount's portfolio.
 */
public enum Frequency {
    DAILY(1.0),
    WEEKLY(7.0),
    /**
     * 365.25 / 12 = 30.4375 days.
     */
    MONTHLY(365.25 / 12),
    QUARTERLY(365.25 / 4),
    YEARLY(365.25),
    TOTAL(0.0);

    /** length of one period in days; 0 for TOTAL, whose length is the portfolio's span */
    final double days;

    Frequency(double days) {
        this.days = days;
    }

    /**
     * @param index position in the frequency list, 0 to 4
     * @throws IllegalArgumentException for any other index (TOTAL is no choice)
     */
    public static Frequency fromIndex(int index) {
        // TOTAL is last, so its ordinal, 5, bounds the choices; moving it would change what this
        // accepts.
        if (index < 0 || index >= TOTAL.ordinal()) {
            throw new IllegalArgumentException("no frequency at " + index);
        }
        return values()[index];
    }
}
