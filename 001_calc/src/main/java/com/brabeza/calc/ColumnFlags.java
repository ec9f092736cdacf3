package com.brabeza.calc;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

import com.brabeza.Portfolio;

/**
 * The filter state of the track list, keyed by track name.
 * <ul>
 * <li>The filter flag: on for every track at first; the filter sets it
 * (set, clear, invert). A track whose flag is off is disabled.</li>
 * <li>Hiding: a track can be hidden whatever its flag (hide, setVisible).</li>
 * <li>A track registered as not active is flagged.</li>
 * </ul>
 * A track is visible when its flag is on and it is not hidden.
 */
public class ColumnFlags {
    // the registered track names, in the order of the list's rows
    private final ArrayList names = new ArrayList();
    private final HashMap enabled = new HashMap();
    private final HashSet hidden = new HashSet();
    private final HashSet inactive = new HashSet();

    public void register(Portfolio track, boolean active) {
        String name = track.getName();
        // Registering a name twice adds a second row, but both rows share one flag, and that flag
        // is turned back on.
        names.add(name);
        enabled.put(name, Boolean.TRUE);
        // The latest registration decides whether the name is flagged.
        if (active) {
            inactive.remove(name);
        } else {
            inactive.add(name);
        }
    }

    /** @return for each registered track, in order, whether it is visible */
    public boolean[] getVisibleFlags() {
        boolean[] visible = new boolean[names.size()];
        for (int i = 0; i < visible.length; i++) {
            String name = (String) names.get(i);
            // A row is hidden when its flag is off or it is hidden; a name with no flag entry
            // counts as disabled.
            visible[i] = !isDisabled(name) && !hidden.contains(name);
        }
        return visible;
    }

    public void set(String name, boolean value) {
        enabled.put(name, Boolean.valueOf(value));
    }

    /** turns every track's flag off */
    public void clear() {
        // Only registered names are cleared; a flag stored through set for an unregistered name
        // keeps its value.
        Iterator i = names.iterator();
        while (i.hasNext()) {
            enabled.put(i.next(), Boolean.FALSE);
        }
    }

    /** turns every flag that is on off, and every flag that is off on */
    public void invert() {
        // Goes through a set so that a name registered twice is inverted once and not flipped
        // back.
        Iterator i = new HashSet(names).iterator();
        while (i.hasNext()) {
            Object name = i.next();
            // isDisabled is true when the flag is off, so the stored value is the opposite of the
            // current one.
            enabled.put(name, Boolean.valueOf(isDisabled((String) name)));
        }
    }

    public void hide(String name) {
        hidden.add(name);
    }

    public void setVisible(String name, boolean visible) {
        if (visible) {
            hidden.remove(name);
        } else {
            hidden.add(name);
        }
    }

    public boolean isDisabled(String name) {
        return !Boolean.TRUE.equals(enabled.get(name));
    }

    public boolean isFlagged(String name) {
        return inactive.contains(name);
    }
}
