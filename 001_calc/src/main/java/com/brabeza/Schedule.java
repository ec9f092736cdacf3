package com.brabeza;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * The working time of a tag: the same hours, from start to end, on each of
 * the working days of the week.
 */
public class Schedule {

    /** working days by ISO number, 1 (Monday) to 7 (Sunday); index 0 unused */
    final boolean[] days;
    /** start and end of the working hours, in minutes after midnight */
    final int start;
    final int end;

    Schedule(boolean[] days, int start, int end) {
        this.days = days;
        this.start = start;
        this.end = end;
    }

    /**
     * @return the working time from the instant from to the instant to
     *         (milliseconds), in minutes; 0 when to is not after from
     */
    public double getDuration(long from, long to) {
        long total = 0;
        GregorianCalendar day = new GregorianCalendar();
        day.setTimeInMillis(from);
        // Starts at midnight of from's day, so the loop visits every calendar day the interval
        // touches, the first one included.
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        while (day.getTimeInMillis() < to) {
            if (days[isoDay(day.get(Calendar.DAY_OF_WEEK))]) {
                // Clips the day's hours to the interval: with from at 10:00 and start at 9:00,
                // counting begins at 10:00.
                long workStart = Math.max(from, at(day, start));
                long workEnd = Math.min(to, at(day, end));
                if (workEnd > workStart) {
                    total += workEnd - workStart;
                }
            }
            // add(DATE) keeps the time fields, so the loop stays at midnight across
            // daylight-saving changes.
            day.add(Calendar.DATE, 1);
        }
        // Milliseconds to minutes: 5400000 ms gives 90.0.
        return total / 60000.0;
    }

    private static long at(GregorianCalendar day, int minutes) {
        GregorianCalendar c = (GregorianCalendar) day.clone();
        // 510 minutes is hour 8, minute 30.
        c.set(Calendar.HOUR_OF_DAY, minutes / 60);
        c.set(Calendar.MINUTE, minutes % 60);
        return c.getTimeInMillis();
    }

    /** Calendar.DAY_OF_WEEK (1 Sunday .. 7 Saturday) to ISO (1 Monday .. 7 Sunday) */
    static int isoDay(int dayOfWeek) {
        // Sunday (1) gives (1 + 5) % 7 + 1 = 7; Monday (2) gives 7 % 7 + 1 = 1.
        return (dayOfWeek + 5) % 7 + 1;
    }
}
