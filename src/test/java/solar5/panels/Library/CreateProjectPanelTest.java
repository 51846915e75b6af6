package solar5.panels.Library;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.UIManager;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import solar5.Solar5App;
import solar5.Solar5AppTest;
import solar5.panels.utils.Solar5DataIntegrity;
import solar5.panels.utils.forms.OldStyleForm;

/**
 * File &gt; New Project (254): the name dialog, answered as a user would.
 */
class CreateProjectPanelTest
{
    @TempDir
    File dataDir;

    private Solar5DataIntegrity sdi;

    private Solar5App startApp() throws Exception
    {
        sdi = new Solar5DataIntegrity( dataDir );
        final Solar5App[] app = new Solar5App[1];
        EventQueue.invokeAndWait( () -> app[0] = new Solar5App( sdi ) );
        app[0].getServerRef().loadUserData();
        EventQueue.invokeAndWait( () ->
            {
                app[0].setSize( 800, 600 );
                app[0].setVisible( true );
            } );
        return app[0];
    }

    /**
     * Waits for the name dialog, types the answer and presses OK, or Cancel for null.
     */
    private static void answer( String name ) throws Exception
    {
        JDialog dialog = null;
        for ( int i = 0; ( i < 100 ) && ( null == dialog ); i++ )
        {
            Thread.sleep( 100 );
            for ( Window window : Window.getWindows() )
            {
                if ( ( window instanceof JDialog ) && window.isShowing() && ( null != Solar5AppTest.find( (JDialog) window, JOptionPane.class ) ) )
                {
                    dialog = (JDialog) window;
                }
            }
        }
        final Container pane = Solar5AppTest.find( dialog, JOptionPane.class );
        EventQueue.invokeAndWait( () ->
            {
                if ( null != name )
                {
                    Solar5AppTest.find( pane, JTextField.class ).setText( name );
                }
                button( pane, UIManager.getString( ( null != name ) ? "OptionPane.okButtonText" : "OptionPane.cancelButtonText" ) ).doClick();
            } );
        while ( dialog.isShowing() )
        {
            Thread.sleep( 50 );
        }
    }

    /**
     * Waits until the dialog's task has ended: it runs on the serial executor.
     */
    private static void awaitSerialTasks() throws Exception
    {
        final CountDownLatch done = new CountDownLatch( 1 );
        Solar5App.executeSerially( done::countDown );
        assertTrue( done.await( 10, TimeUnit.SECONDS ) );
    }

    private static JButton button( Container container, String text )
    {
        for ( Component child : container.getComponents() )
        {
            if ( ( child instanceof JButton ) && text.equals( ( (JButton) child ).getText() ) )
            {
                return (JButton) child;
            }
            if ( child instanceof Container )
            {
                final JButton found = button( (Container) child, text );
                if ( null != found )
                {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    void createsTheProjectWithItsBaseCase() throws Exception
    {
        final Solar5App app = startApp();
        app.doClick( 254 );
        answer( "Test House" );
        awaitSerialTasks();

        final File projectDir = new File( dataDir, "Test House" );
        assertTrue( new File( projectDir, "scheme1.dat" ).isFile() );
        assertTrue( new File( projectDir, "project.dat" ).isFile() );
        assertEquals( "Test House", sdi.getProjectName() );
        assertEquals( 0, sdi.getIdnum0() );

        // After a restart it is the current project.
        final Solar5DataIntegrity restarted = new Solar5DataIntegrity( dataDir );
        restarted.loadCurrentProject();
        assertEquals( "Test House", restarted.getProjectName() );
        app.dispose();
    }

    @Test
    void blankOrUsedNameBringsTheDialogBackAndCancelChangesNothing() throws Exception
    {
        new File( dataDir, "Test House" ).mkdirs();
        final Solar5App app = startApp();
        app.doClick( 254 );
        answer( " " );
        answer( "Test House" );
        answer( null );
        awaitSerialTasks();

        assertEquals( 1, sdi.getNumprojects() );
        assertFalse( new File( dataDir, "Test House/project.dat" ).exists() );

        // The used name is listed with no button to choose it; the rows past it are hidden.
        final OldStyleForm form = Solar5AppTest.find( Solar5AppTest.find( app.getContentPane(), CreateProjectPanel.class ), OldStyleForm.class );
        assertEquals( "Test House", ( (JLabel) form.getComponent( 2, 1 ) ).getText() );
        assertTrue( form.getComponent( 2, 1 ).isVisible() );
        assertFalse( form.getComponent( 2, 0 ).isVisible() );
        assertFalse( form.getComponent( 3, 1 ).isVisible() );
        app.dispose();
    }

    @Test
    void pendingCalculationRunsFirstAndComesBack() throws Exception
    {
        new File( dataDir, "Test House" ).mkdirs();
        final Solar5App app = startApp();
        sdi.resetBasecase();
        sdi.setCalcbasic();
        app.doClick( 254 );
        answer( null );
        awaitSerialTasks();

        assertTrue( sdi.hasCalculatedScheme() );
        assertEquals( 0, sdi.getCalcmode() );
        assertTrue( null != Solar5AppTest.find( app.getContentPane(), CreateProjectPanel.class ) );
        app.dispose();
    }
}
