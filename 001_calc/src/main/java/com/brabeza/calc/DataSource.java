package com.brabeza.calc;

import javax.swing.JTable;

/**
 * What the time grid is built from: its settings, and the table beside it whose
 * selection it clears.
 */
public interface DataSource {
    /**
     * Typed Object, so implementations and callers have to agree on the settings class.
     */
    Object getConfig();

    JTable getLinkedView();
}
