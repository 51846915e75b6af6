package heed.solarpositionview.model;

import java.beans.PropertyChangeListener;
import java.util.Calendar;

/**
 * A sequence of times the Model steps through. Every method that takes a Calendar reads and moves
 * that calendar in place.
 */
public interface Program {
    /** @return true if the day of <code>now</code> is one this program shows. */
    boolean isGoodDay(Calendar now);

    /** @return true if the time of day of <code>now</code> is one this program shows. */
    boolean isGoodTime(Calendar now);

    /** @return true if both the day and the time of <code>now</code> are ones this program shows. */
    boolean isGood(Calendar now);

    /** Moves <code>now</code> to the program's first time. */
    void firstTime(Calendar now);

    /** Moves <code>now</code> to the program's next time, wrapping at the end. */
    void nextTime(Calendar now);

    /** Moves <code>now</code> to the program's previous time, wrapping at the start. */
    void previousTime(Calendar now);

    /** Moves <code>now</code> onto a time the program shows, leaving it alone if it is one already. */
    void bestTime(Calendar now);

    int dayStep(Calendar now);

    int dayStepCount();

    int timeStep(Calendar now);

    int timeStepCount(int dayStep);

    String getName();

    void addProgramPropertyChangeListener(PropertyChangeListener listener);

    void removeProgramPropertyChangeListener(PropertyChangeListener listener);
}
