package com.brabeza.calc;

import java.awt.Graphics;

import javax.swing.JViewport;

class SafeViewport extends JViewport {
    final MainFrame owner;

    SafeViewport(MainFrame variable) {
        owner = variable;
    }

    public void paint(Graphics g) {
        try {
            super.paint(g);
        } catch (Exception ignored) {
        }
    }
}
