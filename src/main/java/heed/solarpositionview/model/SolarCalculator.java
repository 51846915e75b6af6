package heed.solarpositionview.model;

import java.util.Calendar;
import java.util.TimeZone;

/** A class for calculating solar-position parameters at a latitude for a given (month, hour) combination. */
public class SolarCalculator
{
    /** The id of the time zone that always uses UTC time with no DST. */
    private static final String UTC_TIME_ZONE_ID = "Etc/UTC";

    /** Time zone that's used to prevent DST shifts. */
    private static final TimeZone UTC_TIME_ZONE = TimeZone.getTimeZone(UTC_TIME_ZONE_ID);

    /** The number of months per year. */
    public static final int MONTHS_PER_YEAR = 12;

    /** The number of hours per day. */
    public static final int HOURS_PER_DAY = 24;

    /** The number of months between the equinoxes. */
    private static final int TWELFTHS_PER_EQUINOX = 6;

    /** The hour at which the sun passes the meridian. */
    private static final int HOUR_OF_NOON = 12;

    /** The maximum of half the number of daylight hours. */
    private static final int MAX_HALF_DAYLIGHT_HOURS = 12;

    /** The latest hour for which there is daylight, which is 23. */
    private static final int MAX_DAYLIGHT_HOUR = 23;

    /** The maximum value of azimuth, +/-, from due south, i.e., +/- 180 degrees. */
    private static final int MAX_AZIMUTH = 180;

    /** Twice pi. */
    private static final double TWO_PI = 2.0 * Math.PI;

    private static final double HALF_PI = Math.PI / 2.0;

    /** The maximum absolute value of declination, in degrees. */
    private static final double MAX_DECLINATION = 23.45;

    /** Maximum declination in radians. */
    private static final double MAX_DECLINATION_RADIANS = Math.toRadians(MAX_DECLINATION);

    /** Gets the earliest daylight hour for a day with the given half daylight hours.
     */
    public static final int minDaylightHour(final int halfDaylightHours)
    {
        return HOUR_OF_NOON - halfDaylightHours;
    }

    /** Gets the latest daylight hour for a day with the given half daylight hours, which is at most 23.
     */
    public static final int maxDaylightHour(final int halfDaylightHours)
    {
        // Hours run 0..23, so a full 12 half-daylight-hour day ends at 23 rather than 24; for
        // example, halfDaylightHours = 5 gives 7..17.
        return (halfDaylightHours == MAX_HALF_DAYLIGHT_HOURS) ? MAX_DAYLIGHT_HOUR : (HOUR_OF_NOON + halfDaylightHours);
    }

    public static final Calendar getCalendarInstance()
    {
        // A UTC calendar has no daylight-saving shifts, so stepping it hour by hour never skips or
        // repeats an hour.
        return Calendar.getInstance(UTC_TIME_ZONE);
    }

    private double latitude;
    private int month;
    private int hour;

    private double latitudeRadians;
    private double sinLatitude;
    /**
     * The constructor's setLatitude(0) is a no-op because latitude already defaults to 0, so the
     * cached trig values must already match a zero latitude: sine 0, cosine 1.
     */
    private double cosLatitude = 1;

    /**
     * Monthly fields depend on latitude and month; hourly fields depend on those plus hour.
     * Latitude and month changes clear both flags, and hour changes clear only the hourly one.
     */
    private boolean monthlyDataValid;

    private boolean belowEcliptic;
    private double sinDeclination;
    private double cosDeclination;
    private double noonAltitude;
    private double sunriseAzimuth;
    private double halfDaylightHours;

    private boolean hourlyDataValid;
    private double altitude;
    private double sinAltitude;
    private double cosAltitude;
    private double azimuth;
    private double sinAzimuth;
    private double cosAzimuth;

    /** Converts a zero-offset month, which may be out of range, to the equivalent month 0..11.
     */
    private static final int annualizeMonth(int monthIndex)
    {
        // Example: 14 becomes 2 and -1 becomes 11. Java's % keeps the sign of the dividend, hence
        // the second correction for negatives.
        if (monthIndex >= MONTHS_PER_YEAR)
        {
            monthIndex %= MONTHS_PER_YEAR;
        }
        else if (monthIndex < 0)
        {
            monthIndex %= MONTHS_PER_YEAR;

            if (monthIndex < 0)
            {
                monthIndex += MONTHS_PER_YEAR;
            }
        }

        return monthIndex;
    }

    /** Ensures that month-dependent (as opposed to hour-dependent) calculations are updated if needed.  These are the
     * BelowEcliptic, NoonAltitude, SunriseAzimuth, and HalfDaylightHours properties.
     */
    private final void validateMonthlyData()
    {
        // Update fields only if they are no longer valid.

        if (!monthlyDataValid)
        {
            // Approximate the solar declination as a sine of the months since the March equinox (month 2).

            final int dm = annualizeMonth(this.month - Calendar.MARCH);

            // Example: month 5 gives dm = 3 and sin(pi/2) = 1, the full positive declination.
            // Month 11 gives dm = 9 and the full negative one. Month 2 gives 0.
            final double declination = MAX_DECLINATION_RADIANS * Math.sin(TWO_PI * dm / MONTHS_PER_YEAR);

            // The sun is below the ecliptic iff its declination is north of the latitude.

            this.belowEcliptic = this.latitudeRadians < declination;

            // Declination's cosine and sine.

            this.sinDeclination = Math.sin(declination);
            this.cosDeclination = Math.cos(declination);

            // The altitude of the sun at noon.

            this.noonAltitude = Math.toDegrees(Math.asin(this.sinLatitude * this.sinDeclination +
                                                         this.cosDeclination * this.cosLatitude));

            // The sun never sets if |latitude + declination| reaches 90 degrees, and never rises if
            // |latitude - declination| does.

            double absLatDecl = Math.abs(this.latitudeRadians + declination);

            // Example: latitude 80 with declination 23.45 sums past 90 degrees. The absolute value
            // makes the same test cover the southern hemisphere.
            if (absLatDecl >= HALF_PI)
            {
                // The sun never sets.

                this.halfDaylightHours = MAX_HALF_DAYLIGHT_HOURS;
                // Both fixed results stand in for values the sunrise formula cannot give when
                // there is no sunrise.
                this.sunriseAzimuth = MAX_AZIMUTH;
            }
            else
            {
                absLatDecl = Math.abs(this.latitudeRadians - declination);

                if (absLatDecl >= HALF_PI)
                {
                    // The sun never rises.

                    this.halfDaylightHours = 0;
                    this.sunriseAzimuth = 0;
                }
                else
                {
                    // Cosine and sine of the hour angle at sunrise, i.e. cos = -tan(latitude) * tan(declination).

                    double cosSunriseHourAngle = -(this.sinDeclination * this.sinLatitude) /
                                                 (this.cosDeclination * this.cosLatitude);

                    // Both range tests failing means |latitude| + |declination| < 90 degrees,
                    // which keeps cosSunriseHourAngle strictly inside (-1, 1). The square root
                    // here and the acos below then stay real. At an equinox cosSunriseHourAngle
                    // is 0, and acos gives pi/2, which is 6 half daylight hours.
                    double sinSunriseHourAngle = Math.sqrt(1 - cosSunriseHourAngle * cosSunriseHourAngle);

                    // The azimuth of the sun at sunrise.

                    this.sunriseAzimuth = Math.toDegrees(Math.atan2(sinSunriseHourAngle * this.cosDeclination,
                                                                    this.sinDeclination * this.cosLatitude -
                                                                    cosSunriseHourAngle * this.cosDeclination * this.sinLatitude));

                    // Convert the hour angle at sunrise to hours, at 24 hours per full turn.

                    this.halfDaylightHours = Math.acos(cosSunriseHourAngle) * (HOURS_PER_DAY / TWO_PI);
                }
            }

            // Set only after every monthly field is written, so a reader never sees a partial
            // update.
            this.monthlyDataValid = true;
        }
    }

    /** Ensures that hour-dependent (as opposed to month-dependent) calculations are updated if needed.  These are the
     * Altitude and Azimuth properties and their sine and cosine components.
     */
    private final void validateHourlyData()
    {
        // Ensure that monthly-solar parameters are calculated, which we require.

        validateMonthlyData();

        // Update fields only iff they are no longer valid.

        if (!this.hourlyDataValid)
        {
            // The hour angle from noon, at 15 degrees per hour.

            final double hourlyAngle = (this.hour - HOUR_OF_NOON) * (Math.PI / 12);

            // Get sine of the hour angle.

            final double sinHourlyAngle = Math.sin(hourlyAngle),

            // Get cosine of the hour angle.

                         cosHourlyAngle = Math.cos(hourlyAngle);

            // The sine of the altitude.

            this.sinAltitude = cosHourlyAngle * this.cosDeclination * this.cosLatitude +
                               this.sinDeclination * this.sinLatitude;

            // The cosine of the altitude, which is never negative. It is 0 with the sun at the
            // zenith, where the azimuth has no direction and is taken as 0.

            this.cosAltitude = Math.sqrt(1 - (this.sinAltitude * this.sinAltitude));
            final boolean atZenith = this.cosAltitude == 0;

            // The sine of the azimuth.

            this.sinAzimuth = atZenith ? 0 : -sinHourlyAngle * this.cosDeclination / this.cosAltitude;

            // The cosine of the azimuth.

            this.cosAzimuth = atZenith ? 1 : (this.sinDeclination * this.cosLatitude -
                               cosHourlyAngle * this.cosDeclination * this.sinLatitude) / this.cosAltitude;

            // The altitude is the arcsin of its sine.  The radians are then converted to degrees.

            this.altitude = Math.toDegrees(Math.asin(this.sinAltitude));

            // The azimuth is just computed using the arc-tangent of the sine and cosine.

            this.azimuth = Math.toDegrees(Math.atan2(this.sinAzimuth, this.cosAzimuth));

            // The hourly fields read the monthly ones, which is why validateMonthlyData runs
            // first.
            this.hourlyDataValid = true;
        }
    }

    public final synchronized void setLatitude(final double value)
    {
        // Setting the same value keeps the cached results.
        if (this.latitude != value)
        {
            this.latitude = value;

            // Convert degrees to radians.

            this.latitudeRadians = Math.toRadians(value);

            this.sinLatitude = Math.sin(this.latitudeRadians);

            this.cosLatitude = Math.cos(this.latitudeRadians);

            this.hourlyDataValid = false;
            this.monthlyDataValid = false;
        }
    }

    public final synchronized double latitude()
    {
        return this.latitude;
    }

    /* Gets the zero-offset month with the longest day: December in the southern hemisphere, June otherwise.
     */
    public final synchronized int monthWithLongestDay()
    {
        // Zero latitude counts as northern. For example, -33 gives 11 and 0 gives 5.
        return (this.latitude < 0) ? (MONTHS_PER_YEAR - 1) : ((MONTHS_PER_YEAR / 2) - 1);
    }

    public final synchronized void setMonth(final int value)
    {
        if (this.month != value)
        {
            this.month = value;

            this.hourlyDataValid = false;
            this.monthlyDataValid = false;
        }
    }

    public final synchronized int month()
    {
        return this.month;
    }

    public final synchronized void setHour(final int value)
    {
        if (this.hour != value)
        {
            this.hour = value;

            this.hourlyDataValid = false;
        }
    }

    public final synchronized int hour()
    {
        return this.hour;
    }

    /**
     * Synchronized and reentrant, so no other thread sees the new month paired with the old hour.
     */
    public final synchronized void setMonthAndHour(int month, int hour)
    {
        setMonth(month);
        setHour(hour);
    }

    public SolarCalculator(final double latitude)
    {
        setLatitude(latitude);
    }

    /** Returns true iff the latitude is south of the sun's declination, as of the last monthly calculation.
     */
    public final synchronized boolean isBelowEcliptic()
    {
        // This does not trigger a recalculation. Read a monthly property first so the value
        // matches the current latitude and month.
        return this.belowEcliptic;
    }

    public final synchronized double noonAltitude()
    {
        validateMonthlyData();

        return this.noonAltitude;
    }

    public final synchronized double sunriseAzimuth()
    {
        validateMonthlyData();

        return this.sunriseAzimuth;
    }

    public final synchronized double halfDaylightHours()
    {
        validateMonthlyData();

        return this.halfDaylightHours;
    }

    public final synchronized double altitude()
    {
        validateHourlyData();

        return this.altitude;
    }

    public final synchronized double azimuth()
    {
        validateHourlyData();

        return this.azimuth;
    }

    public final synchronized double sinAltitude()
    {
        validateHourlyData();

        return this.sinAltitude;
    }

    public final synchronized double cosAltitude()
    {
        validateHourlyData();

        return this.cosAltitude;
    }

    public final synchronized double sinAzimuth()
    {
        validateHourlyData();

        return this.sinAzimuth;
    }

    public final synchronized double cosAzimuth()
    {
        validateHourlyData();

        return this.cosAzimuth;
    }

    @Override
    public synchronized String toString()
    {
        // Ensure that both the monthly and hourly data are valid and current.

        validateHourlyData();

        return super.toString() +
               String.format("[latitude=%1.1f,month=%1d,hour=%1d,belowEcliptic=%b,noonAltitude=%1.1f,sunriseAzimuth=%1.1f,halfDaylightHours=%1.1f," +
                             "altitude=%1.1f,azimuth=%1.1f,sinAltitude=%1.2f,cosAltitude=%1.2f,sinAzimuth=%1.2f,cosAzimuth=%1.2f]",
                             this.latitude,
                             this.month,
                             this.hour,
                             this.belowEcliptic,
                             this.noonAltitude,
                             this.sunriseAzimuth,
                             this.halfDaylightHours,
                             this.altitude,
                             this.azimuth,
                             this.sinAltitude,
                             this.cosAltitude,
                             this.sinAzimuth,
                             this.cosAzimuth);
    }
}
