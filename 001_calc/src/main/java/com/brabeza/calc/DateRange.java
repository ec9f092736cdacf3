/*
 * Wraps a start and end date, keeping both calendars null unless both dates were given.
 */
package com.brabeza.calc;

import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Simple date range
 */
public class DateRange {
	
	private GregorianCalendar start = null, end = null;

	public DateRange(Date _start, Date _end) {
		
		// If either date is null both stay null, so each getter then returns null.
		if(null == _start || null == _end) {
			return;
		}
		
		start = new GregorianCalendar();
		start.setTime(_start);

		end = new GregorianCalendar();
		end.setTime(_end);
	}
	
	public Date getStart() {
		// A new Date is built from the calendar on each call.
		return null == start ? null : start.getTime();
	}
	
	public Date getEnd() {
		return null == end ? null : end.getTime();
	}

}
