/*
 * Checks SolarCalculator's results against worked numbers. The helper at builds a calculator for a
 * latitude, month and hour. The cases cover a mid latitude, the poles, the southern hemisphere,
 * the tropics and the hour window of daylight.
 */
package heed.solarpositionview.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Calendar;

import org.junit.jupiter.api.Test;

class SolarCalculatorTest {
    private static SolarCalculator at(final double latitude, final int month, final int hour) {
        final SolarCalculator calc = new SolarCalculator(latitude);
        calc.setMonthAndHour(month, hour);
        return calc;
    }

    @Test
    void midLatitudeMorningAndAfternoonMirrorEachOther() {
        // Hours 8 and 16 sit four hours either side of noon, so the afternoon must match the
        // morning's altitude with its azimuth negated.
        final SolarCalculator morning = at(37.8, Calendar.JANUARY, 8);
        assertEquals(9.08, morning.altitude(), 0.01);
        assertEquals(124.66, morning.azimuth(), 0.01);
        assertEquals(4.89, morning.halfDaylightHours(), 0.01);
        final SolarCalculator afternoon = at(37.8, Calendar.JANUARY, 16);
        assertEquals(morning.altitude(), afternoon.altitude(), 1e-9);
        assertEquals(-morning.azimuth(), afternoon.azimuth(), 1e-9);
        // Due south at noon, 90 - |latitude - declination| high.
        assertEquals(180, Math.abs(at(37.8, Calendar.JUNE, 12).azimuth()), 1e-9);
        // 90 - (37.8 - 23.45) = 75.65, with the June declination at 23.45.
        assertEquals(75.65, at(37.8, Calendar.JUNE, 12).altitude(), 0.01);
        // At the zenith, on the equator at the equinox, the azimuth is 0.
        assertEquals(90, at(0, Calendar.MARCH, 12).altitude(), 1e-9);
        assertEquals(0, at(0, Calendar.MARCH, 12).azimuth(), 1e-9);
    }

    @Test
    void polarSummerNeverSetsAndPolarWinterNeverRises() {
        // At 80 degrees north in June the sun stays up all day, so half the daylight is capped at
        // 12 hours. In December it is 0.
        final SolarCalculator summer = at(80, Calendar.JUNE, 0);
        assertEquals(12, summer.halfDaylightHours(), 1e-9);
        assertEquals(180, summer.sunriseAzimuth(), 1e-9);
        assertTrue(summer.altitude() > 0);
        final SolarCalculator winter = at(80, Calendar.DECEMBER, 12);
        assertEquals(0, winter.halfDaylightHours(), 1e-9);
        assertEquals(0, winter.sunriseAzimuth(), 1e-9);
        assertTrue(winter.altitude() < 0);
    }

    @Test
    void southernHemisphere() {
        // The noon altitude is 90 - |-33 - (-23.45)| = 80.45. Its azimuth of 0 puts the noon sun
        // due north.
        final SolarCalculator calc = at(-33, Calendar.DECEMBER, 12);
        assertEquals(Calendar.DECEMBER, calc.monthWithLongestDay());
        // The equator counts as northern, so its longest day falls in June.
        assertEquals(Calendar.JUNE, new SolarCalculator(0).monthWithLongestDay());
        assertEquals(80.45, calc.noonAltitude(), 0.01);
        assertEquals(0, calc.azimuth(), 1e-9);
        assertTrue(calc.halfDaylightHours() > 6);
    }

    @Test
    void belowEclipticOnlyWhereTheDeclinationIsNorthOfTheLatitude() {
        final SolarCalculator tropic = at(10, Calendar.JUNE, 12);
        // noonAltitude is called before isBelowEcliptic is read, the same order assertShows in
        // ModelTest uses.
        tropic.noonAltitude();
        assertTrue(tropic.isBelowEcliptic());
        final SolarCalculator north = at(37.8, Calendar.JUNE, 12);
        north.noonAltitude();
        assertFalse(north.isBelowEcliptic());
    }

    @Test
    void daylightHourWindow() {
        // A value of 5 gives the window 7..17, and 12 opens the whole day, 0..23.
        assertEquals(7, SolarCalculator.minDaylightHour(5));
        assertEquals(17, SolarCalculator.maxDaylightHour(5));
        assertEquals(0, SolarCalculator.minDaylightHour(12));
        assertEquals(23, SolarCalculator.maxDaylightHour(12));
    }
}
