package heed.solarpositionview.model;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Calendar;
import java.util.Date;

/**
 * Holds the current time now and the sun position derived from it, delegates stepping to a
 * Program, and reports changes through four named property events.
 */
public class Model {
    protected final static String PROGRAM_PROPERTY = "PROGRAM_PROPERTY";
    protected final static String SOLAR_POSITION_PROPERTY = "SOLAR_POSITION_PROPERTY";
    protected final static String PLAYBACK_PROPERTY = "PLAYBACK_PROPERTY";
    protected final static String MODE_PROPERTY = "MODE_PROPERTY";

    private final SolarCalculator solarCalculator;
    private final PlaybackTimer playbackTimer;
    private Program program;
    private final Calendar now;
    private boolean sunsEyeView;
    private boolean showSkyVault;
    private boolean playing;
    private float fps;
    // cached derived values
    private boolean belowEcliptic;
    private double altitude;
    private double azimuth;
    private double noonAltitude;
    private double sunriseAzimuth;
    private double sinAltitude;
    private double cosAltitude;
    private double sinAzimuth;
    private double cosAzimuth;

    /**
     * Get the latitude of the viewer's position on the surface of Earth.
     * 
     * @return the latitude of the viewer's position on the surface of Earth.
     */
    public final double getLatitude() {
        return solarCalculator.latitude();
    }
    
    /**
     * Recompute the <code>getXXX</code> derived values after any change to <code>now</code>.
     */
    private void solarPositionChanged() {
        // The program first moves now onto a time it allows (day 21, minute 0, an included month
        // and hour), so setter arguments may not survive. For example, setMinute(30) ends at
        // minute 0.
        program.bestTime(now);
        // Only month and hour reach the calculator. Day and minute don't affect the position.
        solarCalculator.setMonthAndHour(now.get(Calendar.MONTH), now.get(Calendar.HOUR_OF_DAY));
        noonAltitude = solarCalculator.noonAltitude();
        belowEcliptic = solarCalculator.isBelowEcliptic();
        sunriseAzimuth = solarCalculator.sunriseAzimuth();
        altitude = solarCalculator.altitude();
        azimuth = solarCalculator.azimuth();
        sinAltitude = solarCalculator.sinAltitude();
        cosAltitude = solarCalculator.cosAltitude();
        sinAzimuth = solarCalculator.sinAzimuth();
        cosAzimuth = solarCalculator.cosAzimuth();
        
        // Fired after every cached field is updated, so listeners read a consistent set.
        fireSolarPositionPropertyChange();
    }
    
    /**
     * Set the month of the year.
     * The month range is 0 to 11, inclusive.
     * 
     * @param month the month, 0 to 11, inclusive.
     */
    public final void setMonth(final int month) {
        now.set(Calendar.MONTH, month);
        solarPositionChanged();
    }
    
    /**
     * Set the day of the month.
     * 
     * @param day the day of the month, starting at 1.
     */
    public final void setDay(final int day) {
        now.set(Calendar.DAY_OF_MONTH, day);
        solarPositionChanged();
    }
    
    /**
     * Set the month of the year and the day of the month.
     * The month range is 0 to 11, inclusive.
     * The day range starts at 1.
     * 
     * @param month the month, 0 to 11, inclusive.
     * @param day the day, starting at 1
     */
    public final void setMonthAndDay(final int month, final int day) {
        now.clear(Calendar.MONTH);
        now.clear(Calendar.DAY_OF_MONTH);
        now.set(Calendar.MONTH, month);
        now.set(Calendar.DAY_OF_MONTH, day);
        solarPositionChanged();
    }
    /**
     * Set the hour of the day.
     * The hour range is 0 to 23, inclusive.
     * 
     * @param hour hour, 0 to 23, inclusive.
     */
    public final void setHour(final int hour) {
        now.set(Calendar.HOUR_OF_DAY, hour);
        solarPositionChanged();
    }
    
    /**
     * Set the minute of the hour.
     * The minute range is 0 to 59, inclusive.
     * 
     * @param minute minute, 0 to 59, inclusive.
     */
    public final void setMinute(final int minute) {
        now.set(Calendar.MINUTE, minute);
        solarPositionChanged();
    }
    
    /**
     * Set the hour of the day and the minute of the hour.
     * The hour range is 0 to 23, inclusive.
     * The minute range is 0 to 59, inclusive.
     * 
     * @param hour hour, 0 to 23, inclusive.
     * @param minute minute, 0 to 59, inclusive.
     */
    public final void setHourAndMinute(final int hour, final int minute) {
        now.clear(Calendar.HOUR_OF_DAY);
        now.clear(Calendar.MINUTE);
        now.set(Calendar.HOUR_OF_DAY, hour);
        now.set(Calendar.MINUTE, minute);
        solarPositionChanged();
    }
    
    /**
     * Set the day of the year.
     * The day range starts at 1.
     * 
     * @param day day of the year, starting at 1.
     */
    public final void setDayOfYear(final int day) {
        now.clear(Calendar.YEAR);
        now.clear(Calendar.MONTH);
        now.set(Calendar.DAY_OF_YEAR, day);
        solarPositionChanged();
    }
    
    /**
     * Set the minute of the day.
     * The minute range is 0 to 1439, inclusive.
     * 
     * @param minute minute, 0 to 1439, inclusive.
     */
    public final void setMinuteOfDay(final int minute) {
        // The hour is set too, so the calendar neither takes it from HOUR and AM_PM nor leaves
        // it in minutes past 59, which bestTime's minute 0 would drop.
        now.clear(Calendar.HOUR_OF_DAY);
        now.set(Calendar.HOUR_OF_DAY, minute / 60);
        now.set(Calendar.MINUTE, minute % 60);
        solarPositionChanged();
    }
    
    /**
     * Get the current time.
     * 
     * @return the current time.
     */
    public final Date getTime() {
        return now.getTime();
    }
    
    /**
     * Get the month of the year.
     * The month range is 0 to 11, inclusive.
     * 
     * @return the month of the year (0 to 11).
     */
    public final int getMonth() {
        return now.get(Calendar.MONTH);
    }
    
    /**
     * Get the day of the month.
     * The day range is 1 on.
     * 
     * @return the day of the month (1 on).
     */
    public final int getDay() {
        return now.get(Calendar.DAY_OF_MONTH);
    }
    
    /**
     * Get the hour of the half day.
     * The hour range is 0 to 11, inclusive.
     * 
     * @return the hour of the half day (0 to 11)
     */
    public final int getHour() {
        // 12-hour value. Use isPM() to tell 0 AM from 0 PM.
        return now.get(Calendar.HOUR);
    }
    
    /**
     * Get the minute of the hour.
     * The minute range is 0 to 59, inclusive.
     * 
     * @return the minute of the hour (0 to 59)
     */
    public final int getMinute() {
        return now.get(Calendar.MINUTE);
    }
    
    /**
     * Test whether the current time is in the PM.
     * 
     * @return true if the program is now showing PM hours.
     */
    public final boolean isPM() {
        return now.get(Calendar.AM_PM) == Calendar.PM;
    }
    
    /**
     * Get the day of the year.
     * The day range starts at 1.
     * 
     * @return the day of the year, starting at 1
     */
    public final int getDayOfYear() {
        return now.get(Calendar.DAY_OF_YEAR);
    }
    
    /**
     * Get the hour of the day.
     * The hour range is 0 to 23, inclusive.
     * 
     * @return the hour of the day (0 to 23)
     */
    public final int getHourOfDay() {
        return now.get(Calendar.HOUR_OF_DAY);
    }
    
    /**
     * Get the sun's altitude above the horizon as seen by the viewer.
     * 
     * @return the altitude above the horizon.
     */
    
    public final double getAltitude() {
        return altitude;
    }
    
    /**
     * Get the sun's azimuth as seen by the viewer.
     * 
     * @return the azimuth.
     */
    public final double getAzimuth() {
        return azimuth;
    }
    
    public final boolean isBelowEcliptic() {
        return belowEcliptic;
    }
    
    public final double getNoonAltitude() {
        return noonAltitude;
    }
    
    public final double getSunriseAzimuth() {
        return sunriseAzimuth;
    }
    
    public final double getSinAltitude() {
        return sinAltitude;
    }
    
    public final double getCosAltitude() {
        return cosAltitude;
    }
    
    public final double getSinAzimuth() {
        return sinAzimuth;
    }
    
    public final double getCosAzimuth() {
        return cosAzimuth;
    }
    
    /**
     * Recomputes the sun position only if the program actually moved now. The program event fires
     * in every case, including after the program is set to null.
     */
    private void programChanged() {
        if (program != null) {
            final long timeInMillis = now.getTimeInMillis();
            program.bestTime(now);
            if (now.getTimeInMillis() != timeInMillis) {
                solarPositionChanged();
            }           
        }
        
        fireProgramPropertyChange();
    }
    
    private void playbackChanged() {
        firePlaybackPropertyChange();
    }
    
    private void enableProgramEditing() {
    }
    
    public void setSunsEyeView(boolean b) {
        if (sunsEyeView != b) {
            sunsEyeView = b;
            fireModePropertyChange();
        }
    }
    
    public boolean isSunsEyeView() {
        return sunsEyeView;
    }
    
    public void setShowSkyVault(boolean b) {
        if (showSkyVault != b) {
            showSkyVault = b;
            fireModePropertyChange();
        }
    }
    
    public boolean isShowSkyVault() {
        return showSkyVault;
    }
    
    public final void setPlaying(final boolean b) {
        if (playing != b) {
            playing = b;
            // Each timer tick calls stepForward(), as wired in the constructor.
            if (playing) {
            	playbackTimer.restart();
            } else {
            	playbackTimer.stop();
            }
            
            playbackChanged();
        }
    }
    
    public final boolean isPlaying() {
        return playing;
    }
    
    public final void setFPS(final float n) {
        // Exact float comparison. playFaster() and playSlower() double or halve the rate, e.g. 8
        // becomes 16 or 4.
        if (getFPS() != n) {
        	playbackTimer.setFPS(n);
            playbackChanged();
        }
        
    }
    
    public final float getFPS() {
        return playbackTimer.getFPS();
    }
    
    /**
     * The step queries need a non-null program and throw NullPointerException after destruct().
     */
    public final int dayStep() {
        return program.dayStep(now);
    }
    
    public final int dayStepCount() {
        return program.dayStepCount();
    }
    
    public final int timeStep() {
        return program.timeStep(now);
    }
    
    public final int timeStepCount(int dayStep) {
        return program.timeStepCount(dayStep);
    }
    
    public final void stepForward() {
        program.nextTime(now);
        solarPositionChanged();
    }
    
    public final void stepBackward() {
        program.previousTime(now);
        solarPositionChanged();
    }
    
    /**
     * Jumping by month assumes the program is a MonthHourProgram. Any other Program type throws
     * ClassCastException here.
     */
    public final void jumpForward() {
        ((MonthHourProgram) program).nextMonth(now);
        solarPositionChanged();
    }
    
    public final void jumpBackward() {
        ((MonthHourProgram) program).previousMonth(now);
        solarPositionChanged();
    }
    
    public void playFaster() {
        setFPS(2 * getFPS());
    }
    
    public void playSlower() {
        setFPS(getFPS() / 2);
    }

    public void setDayStep(int newDayStep) {
        // does nothing
    }
    
    public void setTimeStep(int newTimeStep) {
        // does nothing
    }
    
    /**
     * Compares by identity. The listener is moved from the old program to the new one, so only the
     * current program's changes reach this model.
     */
    public final void setProgram(final Program newProgram) {
        if (program != newProgram) {
            if (program != null) {
                program.removeProgramPropertyChangeListener(programPropertyChangeListener);
            }
            
            program = newProgram;
            
            if (program != null) {
                program.addProgramPropertyChangeListener(programPropertyChangeListener);
            }
            
            // Runs even for null, so listeners learn that the program is gone.
            programChanged();
        }
    }
    
    public final Program getProgram() {
        return program;
    }
    
    public final String getName() {
        return program.getName();
    }
    
    //=========================== PropertyChangeSupport =========================
    private final PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);
    public final void addPropertyChangeListener(PropertyChangeListener listener) {
        propertyChangeSupport.addPropertyChangeListener(listener);
    }
    public final void removePropertyChangeListener(PropertyChangeListener listener) {
        propertyChangeSupport.removePropertyChangeListener(listener);
    }
    protected final void addPropertyChangeListener(String propertyName, PropertyChangeListener listener) {
        propertyChangeSupport.addPropertyChangeListener(propertyName, listener);
    }
    protected final void removePropertyChangeListener(String propertyName, PropertyChangeListener listener) {
        propertyChangeSupport.removePropertyChangeListener(propertyName, listener);
    }
    public final void addProgramPropertyChangeListener(PropertyChangeListener listener) {
        propertyChangeSupport.addPropertyChangeListener(PROGRAM_PROPERTY, listener);
    }
    public final void removeProgramPropertyChangeListener(PropertyChangeListener listener) {
        propertyChangeSupport.removePropertyChangeListener(PROGRAM_PROPERTY, listener);
    }
    
    public final void addSolarPositionPropertyChangeListener(PropertyChangeListener listener) {
        propertyChangeSupport.addPropertyChangeListener(SOLAR_POSITION_PROPERTY, listener);
    }
    public final void removeSolarPositionPropertyChangeListener(PropertyChangeListener listener) {
        propertyChangeSupport.removePropertyChangeListener(SOLAR_POSITION_PROPERTY, listener);
    }
    
    public final void addPlaybackPropertyChangeListener(PropertyChangeListener listener) {
        propertyChangeSupport.addPropertyChangeListener(PLAYBACK_PROPERTY, listener);
    }
    public final void removePlaybackPropertyChangeListener(PropertyChangeListener listener) {
        propertyChangeSupport.removePropertyChangeListener(PLAYBACK_PROPERTY, listener);
    }
    
    public final void addModePropertyChangeListener(PropertyChangeListener listener) {
        propertyChangeSupport.addPropertyChangeListener(MODE_PROPERTY, listener);
    }
    public final void removeModePropertyChangeListener(PropertyChangeListener listener) {
        propertyChangeSupport.removePropertyChangeListener(MODE_PROPERTY, listener);
    }
    
    protected final void fireProgramPropertyChange() {
        // Null old and new values make PropertyChangeSupport notify every time. Listeners must
        // re-read the getters.
        propertyChangeSupport.firePropertyChange(PROGRAM_PROPERTY, null, null);
    }
    
    protected final void fireSolarPositionPropertyChange() {
        propertyChangeSupport.firePropertyChange(SOLAR_POSITION_PROPERTY, null, null);
    }
    
    protected final void firePlaybackPropertyChange() {
        propertyChangeSupport.firePropertyChange(PLAYBACK_PROPERTY, null, null);
    }
    
    protected final void fireModePropertyChange() {
        propertyChangeSupport.firePropertyChange(MODE_PROPERTY, null, null);
    }
    
    //=========================== constructor =========================
    public Model(final double latitude) {
        // solarCalculator, now and programPropertyChangeListener must all be assigned before
        // setProgram(), because programChanged() uses them.
        solarCalculator = new SolarCalculator(latitude);
        playbackTimer = new PlaybackTimer(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                stepForward();
            }
        });
        now = SolarCalculator.getCalendarInstance();
        // Starts with every field cleared. The program then moves now to its best time.
        now.clear();
        
        final MonthHourProgram newProgram = new MonthHourProgram(solarCalculator);
        programPropertyChangeListener = new PropertyChangeListener() {
            @Override
            public final void propertyChange(PropertyChangeEvent e) {
                programChanged();
            }
        };
        // program is still null here, so this call always attaches the listener and computes the
        // first sun position.
        setProgram(newProgram);// enable calculations
    }
    
    private final PropertyChangeListener programPropertyChangeListener;
    
    /**
     * Stops the timer and detaches the listener from the program. Afterwards, methods that use the
     * program throw NullPointerException.
     */
    public void destruct() {
        setPlaying(false);
        setProgram(null);
    }
    
	@Override
	public String toString() {
		return super.toString() + "["
			+ "solarCalculator=" + solarCalculator
			+ ",playbackTimer=" + playbackTimer
			+ ",program=" + program
			+ ",now=" + now
			+ ",fps=" + getFPS()
			+ ",playing=" + playing
			+ ",altitude=" + altitude
			+ ",azimuth=" + azimuth
			+ ",noonAltitude=" + noonAltitude
			+ ",sunriseAzimuth=" + sunriseAzimuth
			+ ",belowEcliptic=" + belowEcliptic
			+ "]";
	}
}//endclass
