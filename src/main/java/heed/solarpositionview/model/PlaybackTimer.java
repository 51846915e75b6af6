package heed.solarpositionview.model;

import java.awt.event.ActionListener;

import javax.swing.Timer;

/**
 * A Swing timer whose delay follows a rate in frames per second, so each tick is one frame.
 */
@SuppressWarnings("serial")
public class PlaybackTimer extends Timer {
    private static final float DEFAULT_FPS = 4;
    private static final float MILLIS_PER_SECOND = 1000;

    private float fps;

    private final static int delay(final float fps) {
        // For example, 4 frames per second is one tick every 250 ms.
        return Math.round(MILLIS_PER_SECOND / fps);
    }

    public final void setFPS(final float fps) {
        this.fps = fps;
        setDelay(delay(fps));
        setInitialDelay(delay(fps));
    }

    public final float getFPS() {
        return fps;
    }

    public PlaybackTimer(final ActionListener listener) {
        super(delay(DEFAULT_FPS), listener);
        fps = DEFAULT_FPS;
    }
}
