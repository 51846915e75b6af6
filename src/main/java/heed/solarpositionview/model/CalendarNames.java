/*
 * Builds display labels once, when the class loads, by setting one calendar to each month, day and
 * hour in turn and formatting it. Months get abbreviated names, days plain numbers, and hours
 * 12-hour clock numbers. The day table is indexed by month, then by day minus the calendar's first
 * day, so each row is as long as that month. The getters return copies.
 */
package heed.solarpositionview.model;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;

public class CalendarNames {
    private final static String MONTH_FORMAT = "MMM";
    private final static String DAY_FORMAT = "d";
    private final static String HOUR_FORMAT = "h";
    private final static String[] MONTH_NAMES;
    private final static String[][] DAY_NAMES;
    private final static String[] HOUR_NAMES;

    static {
        final Calendar cal = SolarCalculator.getCalendarInstance();
        // DateFormat needs a Date to produce a formatted String,
        // so the calendar is set to each month, day and hour in turn.
        final DateFormat mf = new SimpleDateFormat(MONTH_FORMAT);
        final DateFormat df = new SimpleDateFormat(DAY_FORMAT);
        final DateFormat hf = new SimpleDateFormat(HOUR_FORMAT);
        cal.clear();
        // Sharing cal gives all three formatters its time zone and calendar system, so each label
        // matches the field value just set on it.
        mf.setCalendar(cal);
        df.setCalendar(cal);
        hf.setCalendar(cal);
        
        final int minMonth = cal.getActualMinimum(Calendar.MONTH);
        // With months 0 to 11 this gives 12 entries.
        final int numMonths = cal.getActualMaximum(Calendar.MONTH) - minMonth + 1;
        MONTH_NAMES = new String[numMonths];
        DAY_NAMES = new String[numMonths][];
        
        for (int m = minMonth; m < numMonths; m++) {
            cal.set(Calendar.MONTH, m);
            MONTH_NAMES[m] = mf.format(cal.getTime());
            final int minDay = cal.getActualMinimum(Calendar.DAY_OF_MONTH);
            final int numDays = cal.getActualMaximum(Calendar.DAY_OF_MONTH) - minDay + 1;
            DAY_NAMES[m] = new String[numDays];
            for (int d = 0; d < numDays; d++) {
                cal.set(Calendar.DAY_OF_MONTH, d + minDay);
                DAY_NAMES[m][d] = df.format(cal.getTime());
            }
            // Clearing keeps a late day such as 31 from carrying into a shorter month, where the
            // lenient calendar would roll it forward and measure the wrong month's days.
            cal.clear();
        }
        
        final int minHour = cal.getActualMinimum(Calendar.HOUR_OF_DAY);
        final int numHours = cal.getActualMaximum(Calendar.HOUR_OF_DAY) - minHour + 1;
        HOUR_NAMES = new String[numHours];
        // The "h" pattern counts 1 to 12, so hour 0 is labelled 12 and hour 13 is labelled 1.
        for (int h = 0; h < numHours; h++) {
            cal.set(Calendar.HOUR_OF_DAY, h + minHour);
            HOUR_NAMES[h] = hf.format(cal.getTime());
        }
    }
    public final static String[] getMonthNames() {
        return Arrays.copyOf(MONTH_NAMES, MONTH_NAMES.length);
    }

    public final static String[][] getDayNames() {
        final String[][] ret = Arrays.copyOf(DAY_NAMES, DAY_NAMES.length);
        for (int m = 0; m < ret.length; m++) {
            // Each row is copied as well as the outer array, so changing a returned entry leaves
            // the cached names unchanged.
            ret[m] = Arrays.copyOf(ret[m], ret[m].length);
        }
        return ret;
    }
    public final static String[] getHourNames() {
        return Arrays.copyOf(HOUR_NAMES, HOUR_NAMES.length);
    }
}
