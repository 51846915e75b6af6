/*
 * Logs startup to a new temporary file in the given directory, created once per logger and named
 * after the configuration target.
 */
package solar5;

import java.io.File;
import java.io.IOException;

import solar5.utils.ConfigTarget;

public class StartupLogger extends AppLogger
{
    public final static String STARTUP_LOG_NAME = "startup.log";

    private final static String SEPARATOR = "-";
    private final static String PREFIX = "startup";
    private final static String SUFFIX = ".log";

    private static File createStartupLogFile( ConfigTarget target, File directory )
    {
        // The target's lowercased name builds the prefix. A target named ABC produces a file such
        // as "abc-startup-<digits>.log".
        final String prefix = target.name().toLowerCase() + SEPARATOR + PREFIX + SEPARATOR;
        File tempFile = null;
        try
        {
            tempFile = File.createTempFile( prefix, SUFFIX, directory );
        }
        catch ( IOException e )
        {
            // If the file cannot be created, the error is logged and the superclass receives null.
            Log.severe( "Could not create startup log file.", e );
        }
        
        return tempFile;
    }
    
    StartupLogger( ConfigTarget target, File directory )
    {
        super( createStartupLogFile( target, directory ) );
    }
    
}
