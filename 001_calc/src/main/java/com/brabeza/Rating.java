package com.brabeza;

/**
 * The rating of a portfolio (field 25), on a scale of 0 to 7.
 */
public final class Rating {

    private final int value;

    /**
     * @throws IllegalArgumentException when value is not in 0..7
     */
    public Rating(int value) {
        // Checked here so that every Rating in existence holds a value within 0..7.
        if (value < 0 || value > 7) {
            throw new IllegalArgumentException("rating " + value + " is not in 0..7");
        }
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
