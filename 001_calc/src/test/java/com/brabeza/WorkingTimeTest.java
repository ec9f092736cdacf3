/*
 * Checks time arithmetic on the example document. The first tag's schedule counts working minutes
 * between two instants. Amount converts between frequencies, using the length of a portfolio's
 * span where the conversion needs one.
 */
package com.brabeza;

import static org.junit.Assert.*;

import java.text.SimpleDateFormat;

import org.junit.Test;

public class WorkingTimeTest {

    private static long at(String time) throws Exception {
        // Parses local wall-clock times in the JVM's default time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(time).getTime();
    }

    @Test
    public void scheduleCountsMinutesWithinWorkingHoursOfWorkingDays() throws Exception {
        Tag build = (Tag) Query.load(QueryTest.example()).getTags().getFirst();
        Schedule s = build.getSchedule();
        // Monday 1 to Monday 8 January 2024: five days of 9:00 to 17:00
        assertEquals(5 * 480, s.getDuration(at("2024-01-01 00:00"), at("2024-01-08 00:00")), 0.0);
        // Friday noon to Monday 10:00: 300 minutes on Friday, the weekend none, 60 on Monday
        assertEquals(360, s.getDuration(at("2024-01-05 12:00"), at("2024-01-08 10:00")), 0.0);
        // An evening span that lies entirely outside working hours counts zero minutes.
        assertEquals(0, s.getDuration(at("2024-01-05 18:00"), at("2024-01-05 23:00")), 0.0);
        // An end before the start gives zero, not a negative count.
        assertEquals(0, s.getDuration(at("2024-01-08 10:00"), at("2024-01-08 09:00")), 0.0);
    }

    @Test
    public void amountConvertsByPeriodLengthAndTotalsOverThePortfolioSpan() throws Exception {
        Query q = Query.load(QueryTest.example());
        Portfolio deck = q.getPortfolioById(101); // 1 to 29 January: four weeks
        // Four weeks at 40 per week make 160 in total; converting back divides by the same four
        // weeks.
        assertEquals(160, new Amount(40, Frequency.WEEKLY, deck).convert(Frequency.TOTAL).getAmount(), 1e-9);
        assertEquals(40, new Amount(160, Frequency.TOTAL, deck).convert(Frequency.WEEKLY).getAmount(), 1e-9);
        // Weekly to daily needs no span: 280 spread over seven days is 40 a day, so a null
        // portfolio is accepted here.
        assertEquals(40, new Amount(280, Frequency.WEEKLY, null).convert(Frequency.DAILY).getAmount(), 1e-9);
        // Converting to or from TOTAL needs a portfolio span. Without a portfolio, or with
        // portfolio 102, convert is expected to throw IllegalStateException.
        Portfolio[] noSpan = {null, q.getPortfolioById(102)};
        for (Portfolio p : noSpan) {
            try {
                new Amount(40, Frequency.WEEKLY, p).convert(Frequency.TOTAL);
                fail();
            } catch (IllegalStateException expected) {
            }
        }
    }
}
