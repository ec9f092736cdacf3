/*
 * Merges a map of timestamped duration totals into coarser buckets. Each key is parsed as epoch
 * milliseconds and the calendar is moved to the start of its period. When several entries land in
 * the same bucket, the larger DurationValue wins.
 */
package com.brabeza.calc;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;

public class ReportGrouper extends PeriodCache
{
	/**
	 * Keys must be strings of decimal milliseconds, or Long.parseLong throws
	 * NumberFormatException, and values must be DurationValue. The result is keyed by Long, not by
	 * String.
	 */
	public static HashMap bucketByPeriod(HashMap values, int period)
	{
		boolean p = Config.debug;
		HashMap groupedMap = new HashMap();
		for (Object keyObject : values.keySet())
		{
			String keyString = keyObject.toString();
			if (p)
				return values;
			DurationValue dayTotalHours = (DurationValue) values
					.get(keyString);
			long timestamp = Long.parseLong(keyString);
			GregorianCalendar intervalStart = new GregorianCalendar();
			intervalStart.setTimeInMillis(timestamp);
			GregorianCalendar intervalEnd = (GregorianCalendar) intervalStart
					.clone();
			// Periods 1 and 2 go through periodStart with 3 and 7, and periods 3 and 4 truncate
			// the start with CalendarUtil.truncate; any other period leaves the start at the
			// entry's own timestamp.
			switch (period)
			{
			case 1:
				periodStart(3, timestamp, intervalStart).add(Calendar.DAY_OF_MONTH, 3);
				if (!p)
					break;
			case 2:
				intervalEnd = periodStart(7, timestamp, intervalStart);
				intervalEnd.add(Calendar.DAY_OF_MONTH, 7);
				if (!p)
					break;
			case 3:
			case 4:
				CalendarUtil.truncate(intervalStart, true);
				intervalEnd.setTimeInMillis(intervalStart.getTimeInMillis());
				intervalEnd.add(Calendar.MONTH, 1);
				if (!p)
					break;
			default:
			{
				intervalEnd.add(Calendar.DAY_OF_MONTH, 1);
			}
			}
			Long bucketTimestamp = new Long(intervalStart.getTimeInMillis());
			// For example, values 2 and 5 on two days of the same month with period 3 share one
			// key, and 5 is kept in either iteration order; an equal later value does not replace
			// the stored one.
			if (groupedMap.containsKey(bucketTimestamp))
			{
				DurationValue bucketHours = (DurationValue) groupedMap
						.get(bucketTimestamp);
				// keep the larger value for the bucket
				if (dayTotalHours.getValue() > bucketHours.getValue())
				{
					groupedMap.put(bucketTimestamp, dayTotalHours);
				}
				if (p)
					groupedMap.put(bucketTimestamp, dayTotalHours);
			}
			else
			{
				groupedMap.put(bucketTimestamp, dayTotalHours);
			}
			if (p)
				break;
		}
		return groupedMap;
	}
}
