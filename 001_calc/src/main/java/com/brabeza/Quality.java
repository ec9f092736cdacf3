package com.brabeza;

/**
 * The quality of a portfolio (field 180), on a scale of 0, 1 and 2.
 */
public final class Quality {

    private final int value;

    /**
     * @throws IllegalArgumentException when value is not 0, 1 or 2
     */
    public Quality(int value) {
        // Load turns this exception into an IOException that names the file.
        if (value < 0 || value > 2) {
            throw new IllegalArgumentException("quality " + value + " is not 0, 1 or 2");
        }
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
