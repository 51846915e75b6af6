/*
 * Starts the program on a temporary folder through AppDriver, makes a new project and runs
 * Calculate the way the menus do. It then checks the schemes and the sunlight logs each run
 * writes. sunlightLogsSince counts only the log files changed at or after a run's start time. This
 * keeps earlier runs out of the later counts. The second test swaps in a server whose stage
 * throws, and checks that runKernel still returns.
 */
package solar5;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import solar5.panels.utils.Solar5DataIntegrity;
import solar5.server.Solar5Server;

/**
 * Calculate, as a user meets it: the first time it builds the base case and the energy-efficient
 * scheme, later it recalculates the current scheme, and Recalculate All Schemes runs each.
 */
class CalculateTest
{
    private static File[] sunlightLogsSince( long time, int scheme )
    {
        // A log belongs to the scheme when its name starts with "Sunlight_", the scheme number and
        // "-". AppDriver.calculate waits 20 ms after taking the time, so older files fall below
        // it.
        return Solar5App.getLogDir().listFiles( ( dir, name ) -> name.startsWith( "Sunlight_" + scheme + "-" ) && ( new File( dir, name ).lastModified() >= time ) );
    }

    @Test
    void calculateBuildsTheBaseCaseThenRecalculatesTheCurrentSchemeOrAllSchemes( @TempDir File dataDir ) throws Exception
    {
        final Solar5App app = AppDriver.start( dataDir );
        final Solar5DataIntegrity sdi = app.getSDIRef();
        AppDriver.newProject( app, "Calculate" );

        // The first run builds scheme files 0 and 1 and leaves scheme 1 current.
        long time = AppDriver.calculate( app, app::menuCalcAndReturn );
        assertEquals( 2, sdi.numSchemes() );
        assertTrue( Solar5DataIntegrity.schemeFile( sdi.getProjectDir(), 0 ).isFile() );
        assertTrue( Solar5DataIntegrity.schemeFile( sdi.getProjectDir(), 1 ).isFile() );
        assertEquals( 1, sdi.getIdnum0() ); // the energy-efficient scheme is current
        // Each scheme's sunlight is logged before and after its kernel run.
        final File[] logs = sunlightLogsSince( time, 1 );
        assertEquals( 2, logs.length );
        assertEquals( 2, sunlightLogsSince( time, 2 ).length );
        // December, noon: sun on the south windows (kind 3).
        final String log = Files.readString( logs[0].toPath() );
        // The text is cut from "Month 12" onward, so the " Hour 12" match must fall in December's
        // section.
        assertTrue( log.substring( log.indexOf( "Month 12" ) ).contains( " Hour 12\n  Kind: 3, sunlight: 1.00000" ), log );
        // Scheme 0 is made current only to check that it has become read-only.
        sdi.setIdnum0( 0 );
        assertTrue( sdi.isReadOnlyScheme() );
        sdi.setIdnum0();

        // The second run writes logs for number 2 only; none are new for 1.
        time = AppDriver.calculate( app, app::menuCalcAndReturn );
        assertEquals( 0, sunlightLogsSince( time, 1 ).length );
        assertEquals( 2, sunlightLogsSince( time, 2 ).length );

        // Item 225 writes new logs for both numbers and keeps the scheme count and the current
        // scheme as they were.
        time = AppDriver.calculate( app, () -> app.doClick( 225 ) );
        assertEquals( 2, sunlightLogsSince( time, 1 ).length );
        assertEquals( 2, sunlightLogsSince( time, 2 ).length );
        assertEquals( 1, sdi.getIdnum0() );
        assertEquals( 2, sdi.numSchemes() );
        app.dispose();
    }

    @Test
    void aRunWhoseStageThrowsStillEndsAndGivesTheMenusBack( @TempDir File dataDir ) throws Exception
    {
        final Solar5App app = AppDriver.start( dataDir );
        final Solar5DataIntegrity sdi = app.getSDIRef();
        AppDriver.newProject( app, "Fails" );
        // The override makes the run fail at the file-sending stage with an exception.
        final Solar5Server server = new Solar5Server( app, sdi )
            {
                @Override
                public void sendFilesToKernel()
                {
                    throw new IllegalStateException( "no project folder" );
                }
            };
        // A run that never ended would fail after 30 s here instead of blocking the test suite.
        assertTimeoutPreemptively( Duration.ofSeconds( 30 ), server::runKernel );
        // The run ended, and setMenumode(0) is expected to answer 0.
        assertEquals( 0, app.setMenumode( 0 ) );
        app.dispose();
    }
}
