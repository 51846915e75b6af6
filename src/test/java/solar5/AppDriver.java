package solar5;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.UIManager;

import solar5.panels.WaitPanel;
import solar5.panels.Basic.FloorPlannerPanel;
import solar5.panels.utils.Solar5DataIntegrity;

/**
 * Drives the program as a user does: it starts it on a data folder as main does, clicks its
 * items and answers its dialogs.
 */
public final class AppDriver
{
    public static final String OK = "OptionPane.okButtonText";
    public static final String CANCEL = "OptionPane.cancelButtonText";

    /** Polls the probe on the event thread for up to 30 s; answers its first value that is neither null nor false. */
    public static <T> T waitFor( Callable<T> probe ) throws Exception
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

    /** The first visible component of the type below container, depth first; with text, the first such button showing it. */
    public static <T> T find( Container container, Class<T> type, String text )
    {
        for ( Component child : container.getComponents() )
        {
            if ( !child.isVisible() )
            {
                continue;
            }
            if ( type.isInstance( child ) && ( ( null == text ) || text.equals( ( (AbstractButton) child ).getText() ) ) )
            {
                return type.cast( child );
            }
            if ( child instanceof Container )
            {
                final T found = find( (Container) child, type, text );
                if ( null != found )
                {
                    return found;
                }
            }
        }
        return null;
    }

    public static <T> T find( Container container, Class<T> type )
    {
        return find( container, type, null );
    }

    /** A left-button mouse event of the id at (x, y) on the component. */
    public static void mouse( Component component, int id, int x, int y )
    {
        component.dispatchEvent( new MouseEvent( component, id, 0L, 0, x, y, 1, false, MouseEvent.BUTTON1 ) );
    }

    /** Presses at (10, 10), drags by (dx, dy) and lets go. */
    public static void drag( Component component, int dx, int dy )
    {
        mouse( component, MouseEvent.MOUSE_PRESSED, 10, 10 );
        mouse( component, MouseEvent.MOUSE_DRAGGED, 10 + dx, 10 + dy );
        mouse( component, MouseEvent.MOUSE_RELEASED, 10 + dx, 10 + dy );
    }

    /** The program on the data folder, joined and shown as main does it. */
    public static Solar5App start( File dataDir ) throws Exception
    {
        final Solar5App app = ThreadUtilities.invokeAndWait( () -> new Solar5App( new Solar5DataIntegrity( dataDir ) ) );
        app.getServerRef().loadUserData();
        EventQueue.invokeAndWait( () ->
            {
                app.setSize( 1000, 750 );
                app.setVisible( true );
            } );
        return app;
    }

    /** A message or input dialog now showing, or null. */
    public static JDialog showingDialog()
    {
        for ( Window window : Window.getWindows() )
        {
            if ( ( window instanceof JDialog ) && window.isShowing() && ( null != find( (JDialog) window, JOptionPane.class ) ) )
            {
                return (JDialog) window;
            }
        }
        return null;
    }

    /** Whether no dialog is showing after the milliseconds. */
    public static boolean noDialogAfter( long milliseconds ) throws Exception
    {
        Thread.sleep( milliseconds );
        return null == ThreadUtilities.invokeAndWait( AppDriver::showingDialog );
    }

    /**
     * Waits for the next dialog, types text into its field unless text is null, presses the
     * button with the look and feel's key, and answers the dialog's title.
     */
    public static String answer( String text, String buttonKey ) throws Exception
    {
        final JDialog dialog = waitFor( AppDriver::showingDialog );
        final JOptionPane pane = find( dialog, JOptionPane.class );
        EventQueue.invokeAndWait( () ->
            {
                if ( null != text )
                {
                    find( pane, JTextField.class ).setText( text );
                }
                find( pane, AbstractButton.class, UIManager.getString( buttonKey ) ).doClick();
            } );
        waitFor( () -> !dialog.isShowing() );
        return dialog.getTitle();
    }

    /** Runs the action on the event thread, presses OK on each message it shows, and answers their titles. */
    public static List<String> okEachMessage( Runnable action ) throws Exception
    {
        final CountDownLatch done = new CountDownLatch( 1 );
        EventQueue.invokeLater( () ->
            {
                try
                {
                    action.run();
                }
                finally
                {
                    done.countDown();
                }
            } );
        final List<String> titles = new ArrayList<String>();
        while ( !done.await( 100, TimeUnit.MILLISECONDS ) )
        {
            if ( null != ThreadUtilities.invokeAndWait( AppDriver::showingDialog ) )
            {
                titles.add( answer( null, OK ) );
            }
        }
        return titles;
    }

    /**
     * Starts a calculation, waits until it has run and the project has been saved, and answers
     * the time it started.
     */
    public static long calculate( Solar5App app, Runnable start ) throws Exception
    {
        final File projectFile = new File( app.getSDIRef().getProjectDir(), Solar5DataIntegrity.PROJECT_FILE_NAME );
        final long saved = projectFile.lastModified();
        final long time = System.currentTimeMillis();
        Thread.sleep( 20 );
        start.run();
        waitFor( () -> !WaitPanel.isDoingStuffInToolkit() && ( projectFile.lastModified() != saved ) );
        return time;
    }

    /** File &gt; New Project with the name, then waits for the new project's floor plan. */
    public static FloorPlannerPanel newProject( Solar5App app, String name ) throws Exception
    {
        app.doClick( 254 );
        answer( name, OK );
        return waitFor( () -> name.equals( app.getSDIRef().getProjectName() ) ? find( app.getContentPane(), FloorPlannerPanel.class ) : null );
    }
}
