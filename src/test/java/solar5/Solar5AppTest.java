/*
 * Starts the program once through main and shares it between both tests. It then checks the
 * start-up (loading window, startup log, menu bar) and the About screen. startedApp adds an AWT
 * listener before calling main, so the opening of a WaitFrame is recorded even if it closes
 * quickly. It then polls for the showing Solar5App whose data folder is this run's. The About test
 * checks that the text holds the Java, OS, OpenGL and JOGL versions read from the running system,
 * then presses Back.
 */
package solar5;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import static solar5.AppDriver.find;
import static solar5.AppDriver.waitFor;

import java.awt.AWTEvent;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JButton;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.Test;

import solar5.panels.AboutPanel;

/**
 * The start and the About screen, as a user meets them.
 */
class Solar5AppTest
{
    /** Set once a loading window has opened. */
    private static volatile boolean loadingWindowOpened;

    /**
     * Read and written only inside the synchronized startedApp, so it needs no volatile.
     */
    private static boolean started;

    /** The program as main starts it, once for all tests; the data folder is this test run's own. */
    private static synchronized Solar5App startedApp() throws Exception
    {
        // Only the first call starts the program; later calls just find the window already shown.
        if ( !started )
        {
            started = true;
            // The listener runs on the event thread, which is why the flag it sets is volatile.
            Toolkit.getDefaultToolkit().addAWTEventListener( e ->
                {
                    if ( ( WindowEvent.WINDOW_OPENED == e.getID() ) && ( e.getSource() instanceof WaitFrame ) )
                    {
                        loadingWindowOpened = true;
                    }
                }, AWTEvent.WINDOW_EVENT_MASK );
            Solar5App.main( new String[0] );
        }
        return waitFor( () ->
            {
                for ( Frame frame : Frame.getFrames() )
                {
                    // Matching the data folder skips any other Solar5App frame left showing by
                    // other tests.
                    if ( ( frame instanceof Solar5App ) && frame.isShowing() && ( Solar5App.getDataDir().equals( ( (Solar5App) frame ).getSDIRef().getDataDir() ) ) )
                    {
                        return (Solar5App) frame;
                    }
                }
                return null;
            } );
    }

    @Test
    void startShowsProgressWritesTheStartupLogAndOpensTheMainWindow() throws Exception
    {
        final Solar5App app = startedApp();
        assertNotNull( app );
        assertEquals( 4, app.getJMenuBar().getMenuCount() );
        // The loading window was shown, and is gone once the program has loaded.
        assertTrue( loadingWindowOpened );
        // The probe answers null while any WaitFrame is still displayable and true once all are
        // disposed. waitFor therefore returns null, and the assertion fails, only if one lasts
        // past 30 s.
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
        // This run's data folder is new, so its one startup log is this start's, up to its end.
        final File[] logs = Solar5App.getLogDir().listFiles( ( dir, name ) -> name.contains( "-startup-" ) );
        // Exactly one startup log is expected, because the data folder is new for this run.
        assertEquals( 1, logs.length );
        assertTrue( Files.readString( logs[0].toPath() ).contains( "Progress stopped after" ) );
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
        // The About text must contain no "{" character.
        assertFalse( text.contains( "{" ), text );

        // The Back button is found by its text from the screen strings and clicked on the event
        // thread.
        EventQueue.invokeAndWait( () -> find( app.getContentPane(), JButton.class, Properties.getScreenString( "Solar5App", "back" ) ).doClick() );
        // The About panel must leave the content pane within waitFor's 300 polls of 100 ms.
        assertNotNull( waitFor( () -> null == find( app.getContentPane(), AboutPanel.class ) ) );
    }
}
