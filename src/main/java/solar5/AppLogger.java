package solar5;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.SimpleFormatter;
import java.util.logging.StreamHandler;

/**
 * Writes the program's log records, down to FINER, to a file. A null file writes nothing.
 */
public class AppLogger extends StreamHandler
{
    /**
     * The loggers of the program's packages; held here so their level stays set.
     */
    private static final java.util.logging.Logger[] PROGRAM_LOGGERS = { java.util.logging.Logger.getLogger( "solar5" ), java.util.logging.Logger.getLogger( "heed" ) };

    public AppLogger( File file )
    {
        if ( null != file )
        {
            try
            {
                setOutputStream( new FileOutputStream( file ) );
                setFormatter( new SimpleFormatter() );
                setLevel( Level.ALL );
                for ( java.util.logging.Logger logger : PROGRAM_LOGGERS )
                {
                    logger.setLevel( Level.FINER );
                }
                java.util.logging.Logger.getLogger( "" ).addHandler( this );
            }
            catch ( FileNotFoundException e )
            {
                Log.severe( "Could not open log file.", e );
            }
        }
    }

    /**
     * Each record is flushed at once, so the file is up to date while the program runs.
     */
    @Override
    public synchronized void publish( LogRecord record )
    {
        super.publish( record );
        flush();
    }
}
