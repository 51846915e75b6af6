package solar5;

import java.util.logging.Level;

/**
 * The program's logger: the static calls of heed.logging.Logger, plus the channels err, notice
 * and debug.
 */
public class Logger extends heed.logging.Logger
{
    /**
     * A channel logs each line at its level. A line with a source is logged for the source's
     * class.
     */
    public static final class Channel
    {
        private final Level level;

        private Channel( Level level )
        {
            this.level = level;
        }

        public void println( Object source, String msg )
        {
            logp( level, source.getClass().getName(), null, null, () -> msg );
        }

        public void println( String msg )
        {
            log( level, null, () -> msg );
        }

        /**
         * Logs the current call stack.
         */
        public void printStackTrace()
        {
            log( level, new Throwable( "Stack trace" ), () -> "Stack trace" );
        }
    }

    public static final Channel err = new Channel( Level.SEVERE );
    public static final Channel notice = new Channel( Level.CONFIG );
    public static final Channel debug = new Channel( Level.FINE );

    protected Logger()
    {
    }
}
