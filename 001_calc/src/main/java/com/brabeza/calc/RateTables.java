package com.brabeza.calc;

import java.util.Arrays;

import com.brabeza.Frequency;

/**
 * The rates PeriodCache allocates with, by contract frequency (Frequency.ordinal()).
 * A contract's target is split into ten equal slots; forFrequency gives the rate
 * at which each slot's time counts, factors the share of the target a slot
 * holds, ten slots to the whole. No frequency weights its slots: every rate and
 * every factor is 1.
 */
public class RateTables {

    /** per frequency: the slots' share of the target, times ten */
    public static double[] factors = filled(Frequency.values().length);

    /** @return the rate of each of the ten slots (a new array) */
    public static double[] forFrequency(int frequency) {
        // Valid frequencies are the indices of factors, one per Frequency constant; anything else
        // throws instead of giving a table.
        if (frequency < 0 || frequency >= factors.length) {
            throw new IllegalArgumentException("no frequency " + frequency);
        }
        // A new array each call, so a caller may change it without affecting other callers.
        return filled(10);
    }

    private static double[] filled(int length) {
        double[] values = new double[length];
        Arrays.fill(values, 1.0);
        return values;
    }
}
