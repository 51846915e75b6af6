/*
 * Runs MonthHourProgram's choice of time on one Calendar that firstTime, bestTime and nextTime all
 * change in place. assertAt checks the month, the 21st and the hour after each call. Each step
 * builds on the ones before it, so hours and months turned off earlier stay off for the later
 * assertions.
 */
package heed.solarpositionview.model;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Calendar;

import org.junit.jupiter.api.Test;

/** At latitude 37.8 the daylight window is 8..16 in January. */
class MonthHourProgramTest {
    private final MonthHourProgram program = new MonthHourProgram(new SolarCalculator(37.8));
    /**
     * The calendar comes from SolarCalculator, so its fields follow the same calendar setup the
     * program uses.
     */
    private final Calendar now = SolarCalculator.getCalendarInstance();

    private void assertAt(final int month, final int hour) {
        assertEquals(month, now.get(Calendar.MONTH));
        assertEquals(21, now.get(Calendar.DAY_OF_MONTH));
        assertEquals(hour, now.get(Calendar.HOUR_OF_DAY));
    }

    @Test
    void bestTimeKeepsAGoodTimeElseMovesToAnIncludedOneAndWithNothingIncludedFallsBackToSeptember() {
        program.firstTime(now);
        // A minute and day of 30 and 3 are set off the grid on purpose; bestTime must snap them
        // back to minute 0 on the 21st.
        now.set(Calendar.MINUTE, 30);
        now.set(Calendar.DAY_OF_MONTH, 3);
        program.bestTime(now);
        assertAt(Calendar.JANUARY, 8);
        assertEquals(0, now.get(Calendar.MINUTE));
        // An excluded hour between two included ones: the later one wins the tie.
        now.set(Calendar.HOUR_OF_DAY, 12);
        program.setHourIncluded(12, false);
        program.bestTime(now);
        assertAt(Calendar.JANUARY, 13);
        // With 11 off too, 11 is nearer 10 than 13.
        program.setHourIncluded(11, false);
        now.set(Calendar.HOUR_OF_DAY, 11);
        program.bestTime(now);
        assertAt(Calendar.JANUARY, 10);
        // Before the day's window: the first hour of the day.
        now.set(Calendar.HOUR_OF_DAY, 0);
        program.bestTime(now);
        assertAt(Calendar.JANUARY, 8);

        // With every month turned off, firstTime still lands on a time, September at 6.
        for (int m = 0; m < 12; m++) {
            program.setMonthIncluded(m, false);
        }
        program.firstTime(now);
        assertAt(Calendar.SEPTEMBER, 6);
        // With every hour turned off as well, bestTime picks 14, and nextTime has nowhere else to
        // go, so it stays.
        for (int h = 0; h < 24; h++) {
            program.setHourIncluded(h, false);
        }
        program.bestTime(now);
        assertAt(Calendar.SEPTEMBER, 14);
        program.nextTime(now);
        assertAt(Calendar.SEPTEMBER, 14);
    }
}
