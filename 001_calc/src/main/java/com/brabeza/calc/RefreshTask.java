/*
 * Timer task that calls the frame's refresh each time it runs, on the timer's own thread.
 */
package com.brabeza.calc;

import java.util.TimerTask;

public class RefreshTask extends TimerTask {
    final MainFrame frame;

    public RefreshTask(MainFrame frame) {
        this.frame = frame;
    }

    @Override
    public void run() {
        frame.refresh();
    }
}
