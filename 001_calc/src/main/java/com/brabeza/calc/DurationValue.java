package com.brabeza.calc;

import java.text.DecimalFormat;

import com.brabeza.Amount;

/**
 * A working time in hours as the grid and the list show it. Kind 0 is an empty
 * value, shown as nothing; kind 1 is a value in hours.
 */
public class DurationValue {
    private final double value;
    private final int kind;

    public DurationValue(double value, int kind) {
        this.value = value;
        this.kind = kind;
    }

    /** the amount's hours; no amount gives an empty value */
    public DurationValue(Amount amount) {
        // No amount gives kind 0, which shows as empty rather than as 0.
        this(null == amount ? 0.0 : amount.getAmount(), null == amount ? 0 : 1);
    }

    public double getValue() {
        return value;
    }

    /** the hours with at most two decimals, or nothing for an empty value */
    @Override
    public String toString() {
        if (kind == 0) {
            return "";
        }
        // At most two decimals and no trailing zeros: 1.5 shows "1.5", 2.0 shows "2" and 1.239
        // shows "1.24".
        return new DecimalFormat("0.##").format(value);
    }
}
