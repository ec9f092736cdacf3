package com.brabeza.calc;

import java.util.Calendar;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * Text lookup: localized texts by key, and small string helpers.
 */
public class Strings {
    /** the years offered for a date choice, newest first */
    public static final Vector yearItems = new Vector();

    static {
        // Read once, when the class loads, so the list does not move on at a new year.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        for (int i = 0; i < 10; i++) {
            // Ten entries, newest first: in 2024 they run from 2024 down to 2015.
            yearItems.add(Integer.toString(year - i));
        }
    }

    /**
     * @return the text for the key in the current locale, or the key itself when the
     * program's bundle has no such text
     */
    public static String localize(String key) {
        try {
            // The bundle is looked up again on every call, in the default locale.
            return ResourceBundle.getBundle("com.brabeza.calc.Strings").getString(key);
        } catch (MissingResourceException e) {
            return key;
        }
    }

    public static int indexOf(String[] values, String value) {
        for (int i = 0; i < values.length; i++) {
            // The first match wins; a null element in the array throws.
            if (values[i].equals(value)) {
                return i;
            }
        }
        return -1;
    }

    public static boolean isNotEmpty(String s) {
        // Throws on null; text of only whitespace counts as empty.
        return s.trim().length() > 0;
    }
}
