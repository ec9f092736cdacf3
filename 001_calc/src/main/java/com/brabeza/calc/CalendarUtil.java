package com.brabeza.calc;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Calendar arithmetic for period boundaries.
 */
public class CalendarUtil {

    /** moves the calendar back to the start of its day, or of its month when toMonth is set */
    public static void truncate(GregorianCalendar c, boolean toMonth) {
        // With toMonth, 17 March 14:25 becomes 1 March 00:00; without it, 17 March 00:00.
        if (toMonth) {
            c.set(Calendar.DAY_OF_MONTH, 1);
        }
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
    }
}
