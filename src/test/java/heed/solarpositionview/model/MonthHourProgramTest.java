package heed.solarpositionview.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Calendar;

import org.junit.jupiter.api.Test;

/** At latitude 37.8 the daylight windows are 8..16 in January, 5..19 in June, 8..16 in December. */
class MonthHourProgramTest {
    private final MonthHourProgram program = new MonthHourProgram(new SolarCalculator(37.8));
    private final Calendar now = SolarCalculator.getCalendarInstance();

    private void assertAt(final int month, final int hour) {
        assertEquals(month, now.get(Calendar.MONTH));
        assertEquals(21, now.get(Calendar.DAY_OF_MONTH));
        assertEquals(hour, now.get(Calendar.HOUR_OF_DAY));
    }

    @Test
    void includesEveryMonthAndTheLongestDaysHours() {
        assertEquals(12, program.dayStepCount());
        assertEquals(15, program.timeStepCount(0));
        assertEquals(7, program.maxHalfDaylightHours());
        program.firstTime(now);
        assertAt(Calendar.JANUARY, 8);
    }

    @Test
    void stepsStayInTheMonthsDaylightAndWrapIntoTheNextAndPreviousMonth() {
        program.firstTime(now);
        program.previousTime(now);
        assertAt(Calendar.DECEMBER, 16);
        program.nextTime(now);
        assertAt(Calendar.JANUARY, 8);
        for (int i = 0; i < 8; i++) {
            program.nextTime(now);
        }
        assertAt(Calendar.JANUARY, 16);
        program.nextTime(now);
        assertAt(Calendar.FEBRUARY, 7);
    }

    @Test
    void skipsExcludedMonthsAndHours() {
        program.setMonthIncluded(Calendar.FEBRUARY, false);
        program.setHourIncluded(9, false);
        assertEquals(11, program.dayStepCount());
        assertEquals(14, program.timeStepCount(0));
        program.firstTime(now);
        program.nextTime(now);
        assertAt(Calendar.JANUARY, 10);
        program.previousTime(now);
        assertAt(Calendar.JANUARY, 8);
        program.previousTime(now);
        program.nextMonth(now);
        assertAt(Calendar.JANUARY, 16);
        program.nextMonth(now);
        assertAt(Calendar.MARCH, 16);
    }

    @Test
    void withNothingIncludedFallsBackToSeptemberAtTwo() {
        for (int m = 0; m < 12; m++) {
            program.setMonthIncluded(m, false);
        }
        program.firstTime(now);
        assertAt(Calendar.SEPTEMBER, 6);
        program.nextMonth(now);
        assertAt(Calendar.SEPTEMBER, 6);
        for (int h = 0; h < 24; h++) {
            program.setHourIncluded(h, false);
        }
        program.bestTime(now);
        assertAt(Calendar.SEPTEMBER, 14);
        program.nextTime(now);
        assertAt(Calendar.SEPTEMBER, 14);
    }

    @Test
    void bestTimeKeepsAGoodTimeAndOtherwiseMovesToAnIncludedOne() {
        program.firstTime(now);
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
        // Before the day's window: the first hour of the day.
        now.set(Calendar.HOUR_OF_DAY, 0);
        program.bestTime(now);
        assertAt(Calendar.JANUARY, 8);
    }

    @Test
    void changesFireOneEventPerBatch() {
        final int[] events = new int[1];
        program.addProgramPropertyChangeListener(e -> events[0]++);
        program.setHourIncluded(5, false);
        program.setHourIncluded(5, false);
        assertEquals(1, events[0]);
        program.setChanging(true);
        program.setHourIncluded(6, false);
        program.setMonthIncluded(0, false);
        program.setChanging(false);
        assertEquals(2, events[0]);
        assertThrows(AssertionError.class, () -> program.setChanging(false));
    }
}
