package com.brabeza.calc;

/**
 * What the results view is opened with: the list it follows and the row to select.
 */
public class LoadRequest {
    public final TrackListener listener;
    /**
     * A row index in the list's model, as showDetails passes it.
     */
    public final int value;

    public LoadRequest(TrackListener listener, int value) {
        this.listener = listener;
        this.value = value;
    }
}
