/*
 * Checks that Model reports the same sun position as a fresh SolarCalculator at the same latitude,
 * month and hour, and that it reacts to program changes and playback. The helper assertShows
 * compares every value the model shows against that calculator. One test turns times off through
 * the model's MonthHourProgram. It expects the model's time to move to an included month. The
 * other test starts playback and waits until the model's own stepping has sent position events.
 * The listeners count events in one-element arrays because a lambda can only capture effectively
 * final locals.
 */
package heed.solarpositionview.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Calendar;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

class ModelTest {
    /**
     * JUnit makes a new test instance for each test method, so every test starts from its own
     * fresh Model.
     */
    private final Model model = new Model(37.8);

    /**
     * The 1e-9 tolerance means the model must give the calculator's numbers exactly, not just
     * close ones.
     */
    private void assertShows(final int month, final int hourOfDay) {
        assertEquals(month, model.getMonth());
        assertEquals(hourOfDay, model.getHourOfDay());
        final SolarCalculator calc = new SolarCalculator(37.8);
        calc.setMonthAndHour(month, hourOfDay);
        assertEquals(calc.altitude(), model.getAltitude(), 1e-9);
        assertEquals(calc.azimuth(), model.getAzimuth(), 1e-9);
        assertEquals(calc.noonAltitude(), model.getNoonAltitude(), 1e-9);
        assertEquals(calc.sunriseAzimuth(), model.getSunriseAzimuth(), 1e-9);
        assertEquals(calc.isBelowEcliptic(), model.isBelowEcliptic());
    }

    @Test
    void programChangesMoveTheTimeOffAnExcludedMonthOrHour() {
        final int[] events = new int[2];
        model.addProgramPropertyChangeListener(e -> events[0]++);
        model.addSolarPositionPropertyChangeListener(e -> events[1]++);
        final MonthHourProgram program = (MonthHourProgram) model.getProgram();
        // Turning an hour off counts as a program change only: one program event and no position
        // event are expected.
        program.setHourIncluded(12, false);
        assertEquals(1, events[0]);
        assertEquals(0, events[1]);
        model.setMonthAndDay(Calendar.JUNE, 21);
        model.setHour(13);
        // The model shows June 21 at 13:00 when June is turned off, so it has to move to July and
        // keep the hour, 13.
        program.setMonthIncluded(Calendar.JUNE, false);
        assertShows(Calendar.JULY, 13);
        assertEquals(11, model.dayStepCount());
        assertEquals(14, model.timeStepCount(0));
        // Minutes of the day count from midnight, whatever the hour was: 600 is 10 AM.
        model.setMinuteOfDay(600);
        assertShows(Calendar.JULY, 10);
    }

    @Test
    void playStepsOnItsOwnAtTheChosenSpeedUntilPaused() throws InterruptedException {
        // The latch opens after three position events, which come only from playback stepping by
        // itself.
        final CountDownLatch steps = new CountDownLatch(3);
        final int[] playbackEvents = new int[1];
        model.addSolarPositionPropertyChangeListener(e -> steps.countDown());
        model.addPlaybackPropertyChangeListener(e -> playbackEvents[0]++);
        // Speed starts at 4 frames a second. Each playFaster doubles it (4, 8, 16) and playSlower
        // halves it back to 8.
        assertEquals(4, model.getFPS());
        model.playFaster();
        model.playFaster();
        assertEquals(16, model.getFPS());
        model.playSlower();
        assertEquals(8, model.getFPS());
        model.setPlaying(true);
        // await gives up after 5 s and returns false, so a stalled player fails the test instead
        // of hanging it.
        assertTrue(steps.await(5, TimeUnit.SECONDS));
        model.setPlaying(false);
        assertFalse(model.isPlaying());
        // Five playback events: two playFaster calls, one playSlower, and the start and stop of
        // play.
        assertEquals(5, playbackEvents[0]);
    }
}
