package com.brabeza.calc;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * The time count of calendar type 2: periods of whole days (three-day periods,
 * weeks) are counted from its epoch, local midnight of Monday 5 January 1970, the
 * first Monday of the system time count, so weeks run from Monday to Sunday.
 */
public class ExchangeCalendar {

    public static Date getEpoch() {
        // Built in the default time zone, so the epoch's instant moves with the zone; months count
        // from zero.
        return new GregorianCalendar(1970, Calendar.JANUARY, 5).getTime();
    }
}
