/*
 * A viewport whose paint swallows any Exception thrown by the normal Swing painting, so the error
 * does not propagate out of paint.
 */
package com.brabeza.calc;

import java.awt.Graphics;

import javax.swing.JViewport;

class SafeViewport extends JViewport {
    final MainFrame owner;

    SafeViewport(MainFrame owner) {
        this.owner = owner;
    }

    public void paint(Graphics g) {
        try {
            super.paint(g);
        } catch (Exception ignored) {
        }
    }
}
