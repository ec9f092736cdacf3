/*
 * A Swing timer polls every 50 milliseconds on the event thread. Each tick hides and disposes
 * every showing modal dialog and records its option pane message, or its title when it has no
 * pane. start clears the record and starts the timer, stop halts it, and messages returns a copy.
 * A modal dialog shown on the event thread keeps dispatching events while it blocks, so the timer
 * still fires and can close it.
 */
package com.brabeza.calc;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * Test helper: closes every modal dialog that opens and records its message
 * (or its title when it holds no message pane).
 */
public final class DialogCloser {
    /**
     * Synchronized because the timer adds entries on the event thread while the tests read from
     * their own thread.
     */
    private static final List<String> messages = Collections.synchronizedList(new ArrayList<String>());
    private static Timer timer;

    public static void start() {
        messages.clear();
        try {
            // invokeAndWait ensures the timer is running before start returns, so a dialog opened
            // by the test's next step is caught.
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    if (timer == null) {
                        // The timer is created once and reused by later starts.
                        timer = new Timer(50, e -> closeDialogs());
                    }
                    timer.start();
                }
            });
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static void stop() {
        // invokeLater and not invokeAndWait, because invokeAndWait throws when called on the event
        // thread, and this way stop works from any thread.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                if (timer != null) {
                    timer.stop();
                }
            }
        });
    }

    public static List<String> messages() {
        // Copying while holding the list's lock keeps a concurrent add from disturbing the copy.
        synchronized (messages) {
            return new ArrayList<String>(messages);
        }
    }

    private static void closeDialogs() {
        for (Window w : Window.getWindows()) {
            if (w instanceof Dialog && w.isShowing() && ((Dialog) w).isModal()) {
                JOptionPane pane = findPane((Dialog) w);
                messages.add(pane != null ? String.valueOf(pane.getMessage()) : ((Dialog) w).getTitle());
                w.setVisible(false);
                w.dispose();
            }
        }
    }

    /**
     * Searches the component tree depth first and returns the first JOptionPane found, or null.
     */
    private static JOptionPane findPane(Container c) {
        for (Component child : c.getComponents()) {
            if (child instanceof JOptionPane) {
                return (JOptionPane) child;
            }
            if (child instanceof Container) {
                JOptionPane p = findPane((Container) child);
                if (p != null) {
                    return p;
                }
            }
        }
        return null;
    }
}
