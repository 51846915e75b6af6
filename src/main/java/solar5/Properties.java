package solar5;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.ImageIcon;

import solar5.panels.utils.InputFieldProperties;

/**
 * The program's strings and images, read from the resources under /solar5/resources/. A screen's
 * strings are in screens/&lt;screen&gt;.properties under keys "&lt;screen&gt;.&lt;key&gt;", its
 * numbered lines under "&lt;screen&gt;.0", "&lt;screen&gt;.1", ..., its title under
 * "&lt;screen&gt;.title", and its image is screens/&lt;screen&gt;.png.
 */
public final class Properties
{
    private static final String RESOURCES = "/solar5/resources/";
    private static final String SCREENS = RESOURCES + "screens/";
    private static final String STRINGS = RESOURCES + "strings.properties";
    private static final String ERRORS = RESOURCES + "errors.properties";
    private static final String RELEASE = RESOURCES + "release.properties";
    private static final String MAC_OS_X_BUNDLE_RESOURCES = RESOURCES + "macosx/";

    /**
     * The files read so far, by resource path.
     */
    private static final Map<String, java.util.Properties> FILES = new ConcurrentHashMap<String, java.util.Properties>();

    private Properties()
    {
    }

    /**
     * The file at the resource path, read once; a missing file is logged and holds no strings.
     */
    private static java.util.Properties getFile( String path )
    {
        return FILES.computeIfAbsent( path, p ->
            {
                final java.util.Properties properties = new java.util.Properties();
                final InputStream in = Properties.class.getResourceAsStream( p );
                if ( null == in )
                {
                    Logger.warning( "No resource file {0}", p );
                    return properties;
                }
                try ( Reader reader = new InputStreamReader( in, StandardCharsets.UTF_8 ) )
                {
                    properties.load( reader );
                }
                catch ( IOException e )
                {
                    Logger.severe( "Could not read " + p, e );
                }
                return properties;
            } );
    }

    /**
     * The string, or null (logged) where the file has none.
     */
    private static String lookUp( String path, String key )
    {
        final String value = getFile( path ).getProperty( key );
        if ( null == value )
        {
            Logger.warning( "No string {0} in {1}", key, path );
        }
        return value;
    }

    public static String getScreenString( String screen, String key )
    {
        return lookUp( SCREENS + screen + ".properties", screen + "." + key );
    }

    /**
     * The screen's numbered lines, from 0 up to the first number that is missing.
     */
    public static String[] getScreenLines( String screen )
    {
        final java.util.Properties file = getFile( SCREENS + screen + ".properties" );
        final List<String> lines = new ArrayList<String>();
        for ( String line; null != ( line = file.getProperty( screen + "." + lines.size() ) ); )
        {
            lines.add( line );
        }
        return lines.toArray( new String[lines.size()] );
    }

    /**
     * How the input field of each of the screen's lines shows its value: no screen defines its
     * own, so every line takes the default.
     */
    public static InputFieldProperties[] getScreenInputFieldProperties( String screen )
    {
        return new InputFieldProperties[] { InputFieldProperties.DEFAULT };
    }

    public static String getScreenLine( String screen, int i )
    {
        return getScreenString( screen, Integer.toString( i ) );
    }

    public static String getScreenTitle( String screen )
    {
        return getScreenString( screen, "title" );
    }

    /**
     * A string that belongs to no one screen.
     */
    public static String getString( String key )
    {
        return lookUp( STRINGS, key );
    }

    /**
     * The error text for the key, or suggest where there is none.
     */
    public static String getErrorString( String key, String suggest )
    {
        final String value = getFile( ERRORS ).getProperty( key );
        return ( null != value ) ? value : suggest;
    }

    /**
     * The release figures: version, build and date.
     */
    public static String getReleaseString( String key )
    {
        return lookUp( RELEASE, key );
    }

    /**
     * The screen's image, or null where it has none.
     */
    public static ImageIcon getScreenImage( String screen )
    {
        return getImage( SCREENS + screen + ".png" );
    }

    public static ImageIcon getSolar5ResourcesImage( String fileName )
    {
        return getImage( RESOURCES + fileName );
    }

    /**
     * On macOS, the image the program brings for macOS, where it has one; elsewhere null.
     */
    public static ImageIcon getMacOSXBundleResourcesImageIcon( String name )
    {
        return Solar5App.OperatingSystemQueryable.MAC_OS ? getImage( MAC_OS_X_BUNDLE_RESOURCES + name + ".png" ) : null;
    }

    private static ImageIcon getImage( String path )
    {
        final URL url = Properties.class.getResource( path );
        return ( null != url ) ? new ImageIcon( url ) : null;
    }
}
