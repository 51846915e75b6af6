package solar5;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.util.concurrent.Callable;

import javax.swing.JButton;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.Test;

import solar5.panels.AboutPanel;

/**
 * The start and the About screen, as a user meets them.
 */
public class Solar5AppTest
{
    static <T> T waitFor( Callable<T> probe ) throws Exception
    {
        for ( int i = 0; i < 300; i++ )
        {
            final T value = ThreadUtilities.invokeAndWait( probe );
            if ( ( null != value ) && !Boolean.FALSE.equals( value ) )
            {
                return value;
            }
            Thread.sleep( 100 );
        }
        return null;
    }

    private static boolean started;

    static synchronized Solar5App startedApp() throws Exception
    {
        if ( !started )
        {
            started = true;
            Solar5App.main( new String[0] );
        }
        return waitFor( () -> findApp() );
    }

    private static Solar5App findApp()
    {
        for ( Frame frame : Frame.getFrames() )
        {
            if ( ( frame instanceof Solar5App ) && frame.isShowing() )
            {
                return (Solar5App) frame;
            }
        }
        return null;
    }

    public static <T> T find( Container container, Class<T> type )
    {
        for ( Component child : container.getComponents() )
        {
            if ( type.isInstance( child ) )
            {
                return type.cast( child );
            }
            if ( child instanceof Container )
            {
                final T found = find( (Container) child, type );
                if ( null != found )
                {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    void startShowsProgressWritesTheStartupLogAndOpensTheMainWindow() throws Exception
    {
        final Solar5App app = startedApp();
        assertNotNull( app );
        assertEquals( 4, app.getJMenuBar().getMenuCount() );
        // The loading progress window is gone once the program has loaded.
        assertNotNull( waitFor( () ->
            {
                for ( Window window : Window.getWindows() )
                {
                    if ( ( window instanceof WaitFrame ) && window.isDisplayable() )
                    {
                        return null;
                    }
                }
                return true;
            } ) );
        final File[] logs = Solar5App.getLogDir().listFiles( ( dir, name ) -> name.contains( "-startup-" ) );
        assertTrue( ( null != logs ) && ( logs.length > 0 ) );
        // The startup log holds the loading progress up to its end.
        assertTrue( new String( java.nio.file.Files.readAllBytes( logs[0].toPath() ) ).contains( "Progress stopped after" ) );
    }

    @Test
    void aboutShowsTheVersionsReadHereAndBackReturns() throws Exception
    {
        final Solar5App app = startedApp();
        app.doClick( 206 );
        final AboutPanel about = waitFor( () -> find( app.getContentPane(), AboutPanel.class ) );
        final String text = find( about, JTextComponent.class ).getText();
        assertTrue( text.contains( System.getProperty( "java.version" ) ), text );
        assertTrue( text.contains( System.getProperty( "os.name" ) ), text );
        assertTrue( text.contains( Solar5App.getOpenGLVersionInfo().getGLVersion() ), text );
        assertTrue( text.contains( Solar5App.getJOGLPackageInfo().getSpecificationVersion() ), text );
        assertFalse( text.contains( "{" ), text );

        final String back = Properties.getScreenString( "Solar5App", "back" );
        EventQueue.invokeAndWait( () ->
            {
                for ( Component button : ( (Container) app.getContentPane().getComponent( 1 ) ).getComponents() )
                {
                    if ( back.equals( ( (JButton) button ).getText() ) )
                    {
                        ( (JButton) button ).doClick();
                    }
                }
            } );
        assertNotNull( waitFor( () -> null == find( app.getContentPane(), AboutPanel.class ) ) );
    }
}
