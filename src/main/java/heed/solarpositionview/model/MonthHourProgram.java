package heed.solarpositionview.model;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * A Program that steps through the included hours of the included months,
 * always on the same day of the month.
 */
public class MonthHourProgram implements Program {
    private static final String NAME = "Month/Hour Program";

    /**
     * DEFAULT_MONTH and DEFAULT_HOUR stand in whenever no month or no hour is included.
     */
    private static final int DEFAULT_MONTH = Calendar.SEPTEMBER;
    private static final int ERROR_RESULT = -1;
    private static final long MILLIS_PER_YEAR = 365L * 24 * 60 * 60 * 1000;
    private static final int TYPICAL_DAY_OF_MONTH = 21; // use the 21st day of every month
    private static final int DEFAULT_HOUR = 14; // 2 PM

    /**
     * Prepare a fixed-size array of the half daylight hours, for all months of the year.
     * 
     * @param solarCalculator where to get the data.
     * @return a fixed-size array of the half daylight hours, for all months of the year.
     */
    private final static int[] halfDaylightHoursByMonth(final SolarCalculator solarCalculator) {
        // One entry per Calendar.MONTH value. The cast drops any fraction, e.g. 6.8 becomes 6.
        // This leaves the calculator set to the last month, which Model resets before every
        // computation.
        final int[] result = new int[SolarCalculator.MONTHS_PER_YEAR];
        for (int m = 0; m < result.length; m++) {
            solarCalculator.setMonth(m);
            result[m] = (int) solarCalculator.halfDaylightHours();
        }
        return result;
    }
    
    /**
     * Get the index of the next true value after <code>value</code>, going no further than <code>max</code>
     * and then wrapping around from <code>min</code> back to <code>value</code>, inclusive.
     * If no true value is found, return <code>valueIfNone</code>
     * 
     * @param trues a sequence of true and false values, with a special interpretation for 
     * when all values are false.
     * @param value the value with which to start searching
     * @param min the minimum value to check, inclusive
     * @param max the maximum value to check, inclusive
     * @param valueIfNone the value to return if all values are false.
     * @return the index of the next true value.
     */
    private final static int next(final boolean[] trues, final int value, final int min, final int max, final int valueIfNone) {
        // Example: trues set at 3 and 8, value 8, range 0 to 11. The first loop checks 9 to 11 and
        // finds nothing, then the second checks 0 to 8 and returns 3. value itself comes back only
        // when it is the only true index.
        for (int i = Math.max(value + 1, min); i <= max; i++) {
        	if (trues[i]) {
        		return i;
        	}
        }
        
        for (int i = min; i <= value; i++) {
        	if (trues[i]) {
        		return i;
        	}
        }
        
        return valueIfNone;
    }
    
    /**
     * Find the next true value, starting with the next higher index position and continuing, if necessary,
     * back to the beginning and ending on finding the original value, if necessary.
     * 
     * If no true value is found, return <code>valueIfNone</code>
     * 
     * @param trues a sequence of true and false values, with a special interpretation for 
     * when all values are false.  The sequence must be fixed size (at least for the duration of this method).
     * @param value the value with which to start searching
     * @param valueIfNone the value to return if all values are false.
     * @return the index of the next true value.
     */
    private final static int next(final boolean[] trues, int value, int valueIfNone) {
    	return next(trues, value, 0, trues.length - 1, valueIfNone);
    }
    
    /**
     * Find the previous true value, starting with the next lower index position and continuing, if necessary,
     * back to the end and ending on finding the original value, if necessary.
     * 
     * If no true value is found, return <code>valueIfNone</code>
     * 
     * @param trues a sequence of true and false values, with a special interpretation for 
     * when all values are false.
     * @param value the value with which to start searching
     * @param min the minimum value to check, inclusive
     * @param max the maximum value to check, inclusive
     * @param valueIfNone the value to return if all values are false.
     * @return the index of the previous true value.
     */
    private final static int previous(final boolean[] trues, final int value, final int min, final int max, final int valueIfNone) {
        // Example: trues set at 3 and 8, value 3. The first loop checks 2 down to 0 and finds
        // nothing, then the second checks 11 down to 3 and returns 8.
        for (int i = Math.min(value - 1, max); i >= min; i--) {
        	if (trues[i]) {
        		return i;
        	}
        }
        
        for (int i = max; i >= value; i--) {
        	if (trues[i]) {
        		return i;
        	}
        }
        
        return valueIfNone;
    }
    
    /**
     * Find the previous true value, starting with the next lower index position and continuing, if necessary,
     * back to the end and ending on finding the original value, if necessary.
     * 
     * If no true value is found, return <code>valueIfNone</code>
     * 
     * @param trues a sequence of true and false values, with a special interpretation for 
     * when all values are false.  The sequence must be fixed size (at least for the duration of this method).
     * @param value the value with which to start searching
     * @param valueIfNone the value to return if all values are false.
     * @return the index of the previous true value.
     */
    private final static int previous(final boolean[] trues, final int value, final int valueIfNone) {
    	return previous(trues, value, 0, trues.length - 1, valueIfNone);
    }
    
    /**
     * The distance between two times of one year, the shorter way round, so December is near
     * January.
     */
    private final static long distance(final long from, final long to) {
        final long d = Math.floorMod(to - from, MILLIS_PER_YEAR);
        return Math.min(d, MILLIS_PER_YEAR - d);
    }

    /**
     * Clearing first leaves year and minute unset, so the result depends only on month, the 21st
     * and hour.
     */
    private final static void setCalendar(final Calendar calendar, final int month, final int hour) {
        calendar.clear();
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, TYPICAL_DAY_OF_MONTH);
        calendar.set(Calendar.HOUR_OF_DAY, hour);        	
    }
    
    private final boolean[] includedMonths = new boolean[SolarCalculator.MONTHS_PER_YEAR];
    private final boolean[] includedHours = new boolean[SolarCalculator.HOURS_PER_DAY];
    
    private final PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);
    private final Calendar calendar;
    private final int[] halfDaylightHoursByMonth;
    private int maxHalfDaylightHours;
    private int includedMonthCount;
    private int includedHourCount;
    private boolean changed;
    int changingLevel;
    private final DateFormat dateFormat;
    
    public final String formatDate(final Date date) {
        return dateFormat.format(date);
    }

    private final int nextMonth(final int value) {
    	return includedMonthCount == 0 ? DEFAULT_MONTH : next(includedMonths, value, DEFAULT_MONTH);
    }
    
    private final int previousMonth(final int value) {
     	return includedMonthCount == 0 ? DEFAULT_MONTH : previous(includedMonths, value, DEFAULT_MONTH);
    }
    
    private final int nextHour(final int month, final int value, final int min, final int max) {
    	return includedHourCount == 0 ? DEFAULT_HOUR : next(includedHours, value, min, max, DEFAULT_HOUR);
    }
    
    private final int nextHour(final int month, final int value) {
    	// The search is limited to that month's daylight window, so included hours outside
    	// daylight are skipped.
    	final int halfDaylightHours = halfDaylightHoursByMonth[month];
    	return nextHour(month, value, SolarCalculator.minDaylightHour(halfDaylightHours), SolarCalculator.maxDaylightHour(halfDaylightHours));
    }
    
    private final int previousHour(final int month, final int value, final int min, final int max) {
    	return includedHourCount == 0 ? DEFAULT_HOUR : previous(includedHours, value, min, max, DEFAULT_HOUR);
    }
    
    private final int previousHour(final int month, final int value) {
    	final int halfDaylightHours = halfDaylightHoursByMonth[month];
    	return previousHour(month, value, SolarCalculator.minDaylightHour(halfDaylightHours), SolarCalculator.maxDaylightHour(halfDaylightHours));
    }
    
    private final int firstMonth() {
    	// Starting at the last index makes the wrap-around return the lowest included month.
    	return nextMonth(includedMonths.length - 1);
    }
    
    private final int firstHour(final int month) {
    	return nextHour(month, includedHours.length - 1);    	
    }
    
    private final int lastHour(final int month) {
    	// Starting at 0 makes the backward wrap return the highest included hour in the window.
    	return previousHour(month, 0);
    }
    
    public final boolean isDaylightHour(final int month, final int hour) {
        final int halfDaylightHours = halfDaylightHoursByMonth[month];
        final int minDaylightHour = SolarCalculator.minDaylightHour(halfDaylightHours);
        final int maxDaylightHour = SolarCalculator.maxDaylightHour(halfDaylightHours);
        return hour >= minDaylightHour && hour <= maxDaylightHour;
    }
    
    private final boolean isGoodMonth(final int month) {
    	// An included month with zero half daylight hours is never good. The && binds tighter than
    	// ||.
    	return includedMonths[month] && halfDaylightHoursByMonth[month] > 0 || includedMonthCount == 0 && month == DEFAULT_MONTH;
    }
    
    private final boolean isGoodMonthHour(final int month, final int hour) {
    	return includedHours[hour] && isDaylightHour(month, hour) || includedHourCount == 0 && hour == DEFAULT_HOUR;
    }
    
	@Override
	public final boolean isGoodDay(final Calendar now) {
		return now.get(Calendar.DAY_OF_MONTH) == TYPICAL_DAY_OF_MONTH && isGoodMonth(now.get(Calendar.MONTH));
	}
	
	@Override
	public final boolean isGoodTime(final Calendar now) {
		return now.get(Calendar.MINUTE) == 0 && isGoodMonthHour(now.get(Calendar.MONTH), now.get(Calendar.HOUR_OF_DAY));
	}

	@Override
	public final boolean isGood(final Calendar now) {
		return isGoodDay(now) && isGoodTime(now);
	}
	
	@Override
	public final void firstTime(final Calendar now) {
		final int month = firstMonth();
		setCalendar(now, month, firstHour(month));
	}
	
	@Override
	public final void nextTime(final Calendar now) {
		final int month = now.get(Calendar.MONTH);
		final int newMonth = isGoodMonth(month) ? month : nextMonth(month);
		final int hour = now.get(Calendar.HOUR_OF_DAY);
		final int newHour = nextHour(newMonth, hour);
		// A larger hour means a later hour in the same month. Otherwise the search wrapped.
		// Example: hours 6 to 18 included and now at 18 wraps to 6, so the step moves to the next
		// month's first hour.
		if (newHour > hour) {
			setCalendar(now, newMonth, newHour);
		} else {
			final int followingMonth = nextMonth(newMonth);
			setCalendar(now, followingMonth, firstHour(followingMonth));
		}
	}

	@Override
	public final void previousTime(final Calendar now) {
		final int month = now.get(Calendar.MONTH);
		final int newMonth = isGoodMonth(month) ? month : previousMonth(month);
		final int hour = now.get(Calendar.HOUR_OF_DAY);
		final int newHour = previousHour(newMonth, hour);
		// A smaller hour means an earlier hour in the same month. Otherwise the search wrapped, so
		// the step moves to the previous month's last hour.
		if (newHour < hour) {
			setCalendar(now, newMonth, newHour);
		} else {
			final int precedingMonth = previousMonth(newMonth);
			setCalendar(now, precedingMonth, lastHour(precedingMonth));
		}
	}
	
    public final void nextMonth(final Calendar now) {
    	now.set(Calendar.MONTH, nextMonth(now.get(Calendar.MONTH)));
    	bestTime(now);
    }
    
    public final void previousMonth(final Calendar now) {
    	now.set(Calendar.MONTH, previousMonth(now.get(Calendar.MONTH)));
    	bestTime(now);   	
    }

	@Override
	public final void bestTime(final Calendar now) {
        // Day and minute are forced before testing, so only month and hour can make now not good.
        now.set(Calendar.DAY_OF_MONTH, TYPICAL_DAY_OF_MONTH);
        now.set(Calendar.MINUTE, 0);
		if (!isGood(now)) {
			// Two candidates are built from orig. l steps back then forward, and r steps forward
			// then back. now is reset to orig between them. The nearer one wins, l on a tie.
			final long orig = now.getTimeInMillis();
			previousTime(now);
			nextTime(now);
			final long l = now.getTimeInMillis();
			now.setTimeInMillis(orig);
			nextTime(now);
			previousTime(now);
			final long r = now.getTimeInMillis();
			
			now.setTimeInMillis(distance(orig, r) < distance(orig, l) ? r : l);
			// Keeps the year unset, as setCalendar() leaves it.
			now.clear(Calendar.YEAR);
		}
    }
    
	@Override
	public final int dayStepCount() {
		// Counts included months, including any with no daylight.
		return includedMonthCount;
	}

	@Override
	public final int timeStepCount(int dayStep) {
		return includedHourCount;
	}

	@Override
	public final int dayStep(final Calendar now) {
		return 0;
	}

	@Override
	public final int timeStep(final Calendar now) {
		return 0;
	}

	@Override
	public final String getName() {
		return NAME;
	}

	/**
	 * While changingLevel is above 0, events are held and only changed is recorded. One event
	 * fires when the level returns to 0.
	 */
	private final void programChanged() {
		if (changingLevel == 0) {
			fireProgramPropertyChange();
		} else {
			changed = true;
		}
	}
	
	public final void setChanging(boolean changing) {
		// setChanging(true) and setChanging(false) calls must pair. An extra false throws
		// AssertionError.
		changingLevel += changing ? 1 : -1; 
		if (changingLevel < 0) {
			throw new AssertionError("The value of changingLevel has gone negative!");
		}
		if (changingLevel == 0) {
			if (changed) {
				fireProgramPropertyChange();
			}
		}
	}
	
	public final void setMonthIncluded(final int month, final boolean included) {
		if (includedMonths[month] != included) {
			includedMonths[month] = included;
			// The count moves only when the flag flips, so repeating a value doesn't miscount.
			includedMonthCount += included ? 1 : -1;
			if (includedMonthCount < 0) {
				throw new AssertionError("The value of includedMonthCount has gone negative!");
			}
			programChanged();
		}
	}
	
	public final void setHourIncluded(final int hour, final boolean included) {
		if (includedHours[hour] != included) {
			includedHours[hour] = included;
			includedHourCount += included ? 1 : -1;
			if (includedHourCount < 0) {
				throw new AssertionError("The value of includedHourCount has gone negative!");
			}
			programChanged();
		}
	}

	public final boolean isMonthIncluded(final int month) {
		return includedMonths[month];
	}
	
	public final boolean isHourIncluded(final int hour) {
		return includedHours[hour];
	}
	
	public final int maxHalfDaylightHours() {
		return maxHalfDaylightHours;
	}
	
    //=============================== Constructors ====================
    public MonthHourProgram(final SolarCalculator solarCalculator) {
    	// The daylight table must exist before hours are included, because isDaylightHour() reads
    	// it. The setHourIncluded() calls below fire events before any listener is attached.
    	halfDaylightHoursByMonth = halfDaylightHoursByMonth(solarCalculator);
        maxHalfDaylightHours = halfDaylightHoursByMonth[solarCalculator.monthWithLongestDay()];
        
        calendar = SolarCalculator.getCalendarInstance();
        dateFormat = new SimpleDateFormat();
        dateFormat.setCalendar(calendar);
        
        // include the daylight hours of the longest day, and all months
        final int minDaylightHour = SolarCalculator.minDaylightHour(maxHalfDaylightHours);
        final int maxDaylightHour = SolarCalculator.maxDaylightHour(maxHalfDaylightHours);
        for (int h = minDaylightHour; h <= maxDaylightHour; h++) {
        	setHourIncluded(h, true);
        }
        
        for (int m = 0; m < includedMonths.length; m++) {
        	setMonthIncluded(m, true);
        }
        
        // Positions this program's own calendar, the one dateFormat formats with, at the first
        // included time.
        firstTime(calendar);
    }
    
    //=========================== PropertyChangeSupport =========================
    @Override
    public final void addProgramPropertyChangeListener(PropertyChangeListener listener) {
        propertyChangeSupport.addPropertyChangeListener(Model.PROGRAM_PROPERTY, listener);
    }
    
    @Override
    public final void removeProgramPropertyChangeListener(PropertyChangeListener listener) {
        propertyChangeSupport.removePropertyChangeListener(Model.PROGRAM_PROPERTY, listener);
    }

    protected final void fireProgramPropertyChange() {
    	propertyChangeSupport.firePropertyChange(Model.PROGRAM_PROPERTY, null, null);
    	// Resetting here also clears a pending batch flag when the event fires directly.
    	changed = false;
    }
}//endclass
