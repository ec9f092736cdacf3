package com.brabeza.calc;

import com.brabeza.Portfolio;

/**
 * The list a view follows: the selected track and moving over the visible tracks.
 */
public interface TrackListener {
    /**
     * TrackTableModel stays on the last visible track here rather than wrapping.
     */
    Portfolio nextTrack();

    Portfolio previousTrack();

    void selectTrack(Object key);

    Portfolio getSelectedTrack();

    boolean hasNavigation();

    int getSelectedRow();

    void setSelectedRow(int row);
}
