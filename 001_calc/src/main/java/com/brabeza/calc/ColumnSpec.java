package com.brabeza.calc;

/**
 * A column of the time grid: the model column it shows, its identifier and the
 * start of its period (milliseconds, as text).
 */
public class ColumnSpec {
    /**
     * An index into the table model, not the column's position in the view.
     */
    public int modelIndex;
    public Object identifier;
    public String timestamp;

    public ColumnSpec(int modelIndex, Object identifier, String timestamp) {
        this.modelIndex = modelIndex;
        this.identifier = identifier;
        this.timestamp = timestamp;
    }
}
