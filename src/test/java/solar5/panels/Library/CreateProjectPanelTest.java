/*
 * Drives File > New Project through a whole app on a temporary data folder. A good name writes the
 * project and scheme files, and that project becomes current after a fresh load. Blank or used
 * names bring the dialog back, and Cancel changes nothing. If a calculation is pending, it runs
 * before the new project opens, and only one new project is opened.
 */
package solar5.panels.Library;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static solar5.AppDriver.CANCEL;
import static solar5.AppDriver.OK;
import static solar5.AppDriver.answer;
import static solar5.AppDriver.find;
import static solar5.AppDriver.waitFor;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.JLabel;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import solar5.AppDriver;
import solar5.Solar5App;
import solar5.panels.Basic.FloorPlannerPanel;
import solar5.panels.utils.HeaderPanel;
import solar5.panels.utils.Solar5DataIntegrity;
import solar5.panels.utils.Solar5HeaderLabel;
import solar5.panels.utils.forms.OldStyleForm;

/**
 * File &gt; New Project (254): the name dialog, answered as a user would.
 */
class CreateProjectPanelTest
{
    @TempDir
    File dataDir;

    /**
     * Waits until the dialog's task has ended: it runs on the serial executor.
     */
    private static void awaitSerialTasks() throws Exception
    {
        // The latch is queued behind the serial executor's earlier tasks, so it counts down only
        // after the dialog's task ends. It waits at most 10 seconds.
        final CountDownLatch done = new CountDownLatch( 1 );
        Solar5App.executeSerially( done::countDown );
        assertTrue( done.await( 10, TimeUnit.SECONDS ) );
    }

    @Test
    void createsTheProjectWithItsBaseCase() throws Exception
    {
        final Solar5App app = AppDriver.start( dataDir );
        assertNotNull( AppDriver.newProject( app, "Test House" ) );

        final File projectDir = new File( dataDir, "Test House" );
        assertTrue( new File( projectDir, "scheme1.dat" ).isFile() );
        assertTrue( new File( projectDir, "project.dat" ).isFile() );
        assertEquals( 0, app.getSDIRef().getIdnum0() );

        // After a restart it is the current project.
        final Solar5DataIntegrity restarted = new Solar5DataIntegrity( dataDir );
        // A new instance on the same folder reads the stored current project, as the program does
        // at start.
        restarted.loadCurrentProject();
        assertEquals( "Test House", restarted.getProjectName() );
        app.dispose();
    }

    @Test
    void blankOrUsedNameBringsTheDialogBackAndCancelChangesNothing() throws Exception
    {
        // The folder already exists, so the name is in use before the app starts.
        new File( dataDir, "Test House" ).mkdirs();
        final Solar5App app = AppDriver.start( dataDir );
        app.doClick( 254 );
        // A blank name and then the used name each bring the dialog back. Cancel ends it.
        answer( " ", OK );
        answer( "Test House", OK );
        answer( null, CANCEL );
        awaitSerialTasks();

        // Only the project whose folder was made beforehand is counted, and no project file was
        // written for it.
        assertEquals( 1, app.getSDIRef().getNumprojects() );
        assertFalse( new File( dataDir, "Test House/project.dat" ).exists() );

        // The used name is listed with no button to choose it; the rows past it are hidden.
        final OldStyleForm form = find( find( app.getContentPane(), CreateProjectPanel.class ), OldStyleForm.class );
        assertEquals( "Test House", ( (JLabel) form.getComponent( 2, 1 ) ).getText() );
        assertTrue( form.getComponent( 2, 1 ).isVisible() );
        assertFalse( form.getComponent( 2, 0 ).isVisible() );
        assertFalse( form.getComponent( 3, 1 ).isVisible() );
        app.dispose();
    }

    @Test
    void aPendingCalculationRunsFirstThenTheNewProjectOpensOnce() throws Exception
    {
        final Solar5App app = AppDriver.start( dataDir );
        final Solar5DataIntegrity sdi = app.getSDIRef();
        AppDriver.newProject( app, "First House" );
        // The calculation runs first; setCalcbasic then marks the calculated scheme as needing
        // calculation again.
        AppDriver.calculate( app, app::menuCalcAndReturn );
        sdi.setCalcbasic(); // as a change to the calculated scheme leaves it

        AppDriver.okEachMessage( () -> app.doClick( 254 ) );
        answer( "Second House", OK );
        // The wait ends only once the project name has switched and a floor plan panel is shown.
        final FloorPlannerPanel plan = waitFor( () -> "Second House".equals( sdi.getProjectName() ) ? find( app.getContentPane(), FloorPlannerPanel.class ) : null );
        assertEquals( "Second House", find( find( plan, HeaderPanel.class ), Solar5HeaderLabel.class ).getText() );
        assertTrue( new File( dataDir, "Second House/project.dat" ).isFile() );
        // No further dialog appears within 2000 ms, so the project opened once.
        assertTrue( AppDriver.noDialogAfter( 2000 ) );
        app.dispose();
    }
}
