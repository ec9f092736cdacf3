/*
 * Precomputes per-period values for every contract at five time scales and serves them per
 * contract, per group or per portfolio. rebuild must run first: it registers the query's contracts
 * with five empty maps and marks every scale as not loaded. The first lookup, forGroup or
 * forProduct call for a scale triggers refresh, which runs compute for every cached contract and
 * stores the result. compute walks the contract's periods, turning scheduled duration into values
 * through ten allocation slots weighted by a per-frequency rate table. All state is static and
 * shared across callers.
 */
package com.brabeza.calc;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;

import com.brabeza.Contract;
import com.brabeza.Frequency;
import com.brabeza.Quality;
import com.brabeza.Portfolio;
import com.brabeza.Query;
import com.brabeza.Schedule;
import com.brabeza.Tag;

/**
 * Caches the period values of each contract for each scale
 */
public class PeriodCache {

	/**
	 * Key is a Contract from the last rebuild. The value is an ArrayList of five HashMaps indexed
	 * by scale, each mapping a period start in milliseconds, as a string, to a DurationValue.
	 */
	private static HashMap cache = new HashMap();
	/**
	 * Scale indices are 0 to 4; any other tabIdx throws ArrayIndexOutOfBoundsException here.
	 */
	private static boolean[] loaded = new boolean[5];
	/**
	 * Written for every contract compute processes, so it holds the first period key of whichever
	 * contract was computed last for that scale.
	 */
	private static String[] firstKeys = new String[5];
	private static final DurationValue zeroValue = new DurationValue(0.0, 0);
	/**
	 * One shared map instance is returned for every contract that has no schedule or portfolio, or
	 * whose calendar type is not handled.
	 */
	private static final HashMap emptyMap = new HashMap();

	public static void rebuild(Query query) {
		
		cache.clear();
		for(int i = 0; i < loaded.length; i++)
			loaded[i] = false;
		
		// These placeholder maps are replaced on the first refresh of each scale.
		for(Object acc : query.getContracts()) {
			ArrayList cacheItem = new ArrayList(5);
			cacheItem.add(new HashMap());
			cacheItem.add(new HashMap());
			cacheItem.add(new HashMap());
			cacheItem.add(new HashMap());
			cacheItem.add(new HashMap());
			cache.put(acc, cacheItem);
		}
	}	

	/**
	 * Returns the cached period values of a contract for the given scale
	 */
	public static HashMap lookup(Contract acc, int tabIdx) {

		if (!loaded[tabIdx])	
			refresh(tabIdx);

		ArrayList cacheItem = (ArrayList) cache.get(acc);

		// A contract not registered by the last rebuild gets an error dialog and a null result.
		if (null == cacheItem) {
			MessageDialogs.showError(strings[2] + tabIdx + strings[1] + acc.getPortfolio().getValue(1));
			return null;
		}
		
		return (HashMap) cacheItem.get(tabIdx);
	}
	
	/**
	 * For the given scale, populate values for all contracts and keep them for later
	 */
	private static void refresh(int tabIdx) {
				
		Iterator keys = cache.keySet().iterator();
	
		while(keys.hasNext()) {
			Contract acc = (Contract) keys.next();
			ArrayList cacheItem = (ArrayList) cache.get(acc);
			cacheItem.set(tabIdx, compute(acc, tabIdx));
		}

		loaded[tabIdx] = true;		
	}
	
	/**
	 * Compute period values based on strategy
	 */
	private static HashMap compute(Contract acc, int tabIdx) {
		
		// A percent of 50 makes every period's duration count at half, through the multiply below.
		double annualPercent = acc.getPercent() / 100.0;
		
		GregorianCalendar calculationDate = (GregorianCalendar) GregorianCalendar.getInstance();
		calculationDate.setTime(acc.getStart());
		
		// Captured before truncation, so the first period is measured from the real start time and
		// later periods from truncated boundaries.
		final long firstPeriodStart = calculationDate.getTimeInMillis();
		
		CalendarUtil.truncate(calculationDate, false);
		
		Schedule schedule = acc.getGroup().getSchedule();
		int interestFreq = acc.getFrequency();
		
		final double dailyRate[] = RateTables.forFrequency(interestFreq);
		
		// Without a schedule no periods are produced and the shared empty map is returned.
		if(null == schedule) {
			return emptyMap;
		}
		
		final double totalDuration = schedule.getDuration(acc.getStart().getTime(), acc.getEnd().getTime());
		final double goal = acc.getTarget().convert(Frequency.TOTAL).getAmount();
		
		final Portfolio goalProduct = acc.getPortfolio();
		
		if(null == goalProduct) {
			return emptyMap;
		}
		
		final Quality lotQuality = (Quality) goalProduct.getValue(180);
		
		double allocationChunk = 0.0;
		
		// Chunk size depends on the portfolio's quality value: 1 uses goal times the frequency
		// factor over ten, 2 uses goal over ten, anything else totalDuration over ten. For
		// example, totalDuration 600 under the default gives ten slots of 60.
		switch(lotQuality.getValue()) {
		case 1:
			allocationChunk = goal * RateTables.factors[interestFreq] / 10.0;
			break;
		case 2:
			allocationChunk = goal / 10.0;
			break;
		default:
			allocationChunk = totalDuration / 10.0;
		}
		
		// ten equal allocation slots
		double[] availDuration = new double[10]; 
		
		for(int i = 0; i < availDuration.length; i++) {
			availDuration[i] = allocationChunk;
		}
		
		HashMap values = new HashMap();
		double total = 0.0;
		int slot = 0;
		
		// Each pass handles one period, starting at calculationDate and ending at the contract end
		// or the scale's period boundary, whichever comes first.
		while(calculationDate.getTime().compareTo(acc.getEnd()) < 0) {
			
			GregorianCalendar endOfPeriod = (GregorianCalendar) calculationDate.clone();
			
			// Scale 1 steps three days, 2 steps seven days, 3 and 4 step one month from the
			// truncated date, and any other index steps one day.
			switch(tabIdx) {
			
			case 1:

				// Only the first period of scales 1 and 2 is snapped to the step grid through
				// periodStart, which also moves calculationDate. A null result from an unhandled
				// calendar type aborts with the empty map.
				if(values.size() == 0) {
					endOfPeriod = periodStart(3, firstPeriodStart, calculationDate);
					if(null == endOfPeriod) return emptyMap;
				}

				endOfPeriod.add(GregorianCalendar.DATE, 3);
				break;
			case 2:

				if(values.size() == 0) {
					endOfPeriod = periodStart(7, firstPeriodStart, calculationDate);
					if(null == endOfPeriod) return emptyMap;
				}

				endOfPeriod.add(GregorianCalendar.DATE, 7);
				break;
			case 3:
			case 4:

				CalendarUtil.truncate(calculationDate, true);
				endOfPeriod.setTimeInMillis(calculationDate.getTimeInMillis());
				endOfPeriod.add(GregorianCalendar.MONTH, 1);
				break;
			default:
				endOfPeriod.add(GregorianCalendar.DATE, 1);
				break;
			}
			
			// Ending one millisecond before the boundary keeps periods from overlapping; the next
			// start is that end plus one millisecond.
			endOfPeriod.add(GregorianCalendar.MILLISECOND, -1);
			long periodEnd;
			if(acc.getEnd().before(endOfPeriod.getTime())) {
				periodEnd = acc.getEnd().getTime();
			} else {
				periodEnd = endOfPeriod.getTimeInMillis();
			}
			
			double periodDuration;
			
			// The first period's duration counts from the untruncated start, later ones from
			// calculationDate.
			if(values.size() > 0) {
				periodDuration = schedule.getDuration(calculationDate.getTimeInMillis(), periodEnd);				
			} else {
				periodDuration = schedule.getDuration(firstPeriodStart, periodEnd);
			}
			
			periodDuration *= annualPercent;
			
			String key;
			
			if(periodDuration > 0.0) {
				
				// Example with every slot at 60 and a period duration of 150: slots 0 and 1 are
				// consumed whole, leaving 30. That 30 is valued at slot 2's rate and slot 2 keeps
				// 30, so the next period starts filling slot 2. After all ten slots are used,
				// further duration adds nothing.
				double remainingDuration = periodDuration;
				double allocation = 0.0;
				
				// consume whole slots while the remaining duration covers them
				while(slot < 10 && toRoundedInt(remainingDuration) >= toRoundedInt(availDuration[slot])) {
					
					remainingDuration -= availDuration[slot];
					allocation += availDuration[slot] * dailyRate[slot++];
				}
				
				if(toRoundedInt(remainingDuration) > 0 && slot < 10) {
					
					allocation += remainingDuration * RateTables.forFrequency(acc.getFrequency())[slot];

					availDuration[slot] -= remainingDuration;
				}

				// The rounded value only feeds the running total; the stored value is the
				// unrounded allocation divided by 60.
				double periodValue = toRoundedInt(allocation);
				total += periodValue;				
				
				key = Long.toString(calculationDate.getTimeInMillis());
				values.put(key, new DurationValue(allocation / 60.0, 1));

				// The walk ends early only when the rounded total exactly equals the rounded goal,
				// leaving later periods out of the map.
				if(toRoundedInt(total) == toRoundedInt(goal))
					break;
				
			} else {
				// nothing to allocate in this period
				key = Long.toString(calculationDate.getTimeInMillis());
				values.put(key, zeroValue);
			}
			
			if(values.size() == 1) {
				firstKeys[tabIdx] = key;
			}
			
			// Advancing to endOfPeriod plus one millisecond starts the next period at the boundary
			// just passed.
			calculationDate.setTime(endOfPeriod.getTime());
			calculationDate.add(GregorianCalendar.MILLISECOND, 1);
		}
		
		return values;
	}
	
	/**
	 * Moves currentPeriodStart to the start of the subperiod-day step that contains firstPeriodStart
	 * and returns a copy of it
	 */
	protected static GregorianCalendar periodStart(int subperiod, long firstPeriodStart, GregorianCalendar currentPeriodStart) {
		
		// The epoch depends on the calendar type, 9, 3 or 2; any other type shows an error and
		// returns null. 86400000 is one day in milliseconds, so the grid steps subperiod days from
		// the epoch. Example: subperiod 7 with firstPeriodStart ten days after the epoch. The
		// candidate goes from day 7 to day 14, passes the start, so the period starts at day 7. A
		// start earlier than the first step yields the epoch itself.
		long epochStart = 0;
		
		switch(MainFrame.timeSettings.getCalendarType()) {
		case 9:
			epochStart = TradingCalendar.getEpoch().getTime();
			break;
		case 3:
			epochStart = MarketCalendar.getEpoch().getTime();
			break;
		case 2:
			epochStart = ExchangeCalendar.getEpoch().getTime();
			break;
		default:
		    MessageDialogs.showError(strings[0]);
			return null;
		}
		
		long candidate = epochStart + subperiod * 86400000l;
		
		while(candidate < firstPeriodStart) {
			candidate += subperiod * 86400000l;
		}
		
		if(firstPeriodStart == candidate) {
			currentPeriodStart.setTimeInMillis(firstPeriodStart);
		} else {
			currentPeriodStart.setTimeInMillis(candidate - subperiod * 86400000l);
		}
		
		// The clone lets the caller extend the end without moving currentPeriodStart.
		return (GregorianCalendar) currentPeriodStart.clone();
	} 
	
	// Truncates to int with a small tolerance for floating-point error
	private static int toRoundedInt(double d) {
		// Adding 0.001 before truncating makes 2.9995 give 3 while 2.998 gives 2.
		return (int) (d + 0.001);
	}
	
	/**
	 * Merges the per-period maps of contracts whose group id matches the tag's id. The first value
	 * seen for a time key is used as is. Later non-zero values are summed into a new
	 * DurationValue, so 2.0 and 3.0 under one key give 5.0, while zero values are skipped.
	 */
	public static HashMap forGroup(Tag tag, int tabIdx) {
		
		if (!loaded[tabIdx])	
			refresh(tabIdx);
		
		HashMap durations = new HashMap();
		
		for(Object k: cache.keySet()) {
			
			Contract acc = (Contract) k;
			
			if(acc.getGroup().getId() == tag.getId()) {
				HashMap accDurations = (HashMap) ((ArrayList) cache.get(acc)).get(tabIdx);
				Iterator accKeys = accDurations.keySet().iterator();
				
				while(accKeys.hasNext()) {
					String timeKey = (String) accKeys.next();
					DurationValue dv = (DurationValue) accDurations.get(timeKey);
					if (!durations.containsKey(timeKey)) 
						durations.put(timeKey, accDurations.get(timeKey));
					else {
						double accVal = dv.getValue();
						if (accVal == 0.0) continue;
						double totalVal = ((DurationValue) durations.get(timeKey)).getValue() + accVal;
						durations.put(timeKey, new DurationValue(totalVal, 1));
					}
				}
			}
		}
		
		return durations;
	}

	/**
	 * Same merge as forGroup, but selecting contracts whose portfolio equals the given one.
	 */
	public static HashMap forProduct(Portfolio asset, int tabIdx) {
		
		if (!loaded[tabIdx])	
			refresh(tabIdx);
		
		HashMap durations = new HashMap();
		
		for(Object k: cache.keySet()) {
			
			Contract acc = (Contract) k;
			
			if(asset.equals(acc.getPortfolio())) {
				HashMap accDurations = (HashMap) ((ArrayList) cache.get(acc)).get(tabIdx);
				Iterator accKeys = accDurations.keySet().iterator();
				
				while(accKeys.hasNext()) {
					String timeKey = (String) accKeys.next();
					DurationValue dv = (DurationValue) accDurations.get(timeKey);
					if (!durations.containsKey(timeKey)) 
						durations.put(timeKey, accDurations.get(timeKey));
					else {
						double accVal = dv.getValue();
						if (accVal == 0.0) continue;
						double totalVal = ((DurationValue) durations.get(timeKey)).getValue() + accVal;
						durations.put(timeKey, new DurationValue(totalVal, 1));
					}
				}
			}
		}
		
		return durations;
	}

    /**
     * Index 0 is the periodStart error message; indices 2 and 1 frame the lookup error message.
     */
    private static String[] strings = {
            decode(""),
            decode(""),
            decode(""),};

    // Decodes a string constant by XOR with a repeating five-value key.
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 4;
                    break;
                case 1:
                    key = 79;
                    break;
                case 2:
                    key = 103;
                    break;
                case 3:
                    key = 84;
                    break;
                default:
                    key = 81;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
