package solar5;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static solar5.AppDriver.find;
import static solar5.AppDriver.waitFor;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import solar5.panels.utils.CPLabel;
import solar5.panels.utils.CatalogPane;
import solar5.panels.utils.Solar5DataIntegrity;

/**
 * View > Window Catalog, as a user meets it: a labelled window per kind; dragging one resizes the
 * scheme's window, which a calculation and a restart keep; the calculated base case is read-only.
 */
class CatalogTest
{
    private static CatalogPane openCatalog( Solar5App app ) throws Exception
    {
        final CatalogPane old = find( app.getContentPane(), CatalogPane.class );
        app.doClick( 270 );
        return waitFor( () ->
            {
                final CatalogPane pane = find( app.getContentPane(), CatalogPane.class );
                return ( pane != old ) ? pane : null;
            } );
    }

    /** The window drawing of the kind. */
    private static Component window( CatalogPane pane, int kind )
    {
        return ( (Container) pane.getComponent( kind ) ).getComponent( 1 );
    }

    @Test
    void aResizedWindowOutlastsACalculationAndARestartAndTheBaseCaseIsReadOnly( @TempDir File dataDir ) throws Exception
    {
        final Solar5App app = AppDriver.start( dataDir );
        final Solar5DataIntegrity sdi = app.getSDIRef();
        AppDriver.newProject( app, "Catalog House" );
        AppDriver.calculate( app, app::menuCalcAndReturn );

        CatalogPane pane = openCatalog( app );
        assertEquals( 4, pane.getComponentCount() );
        assertEquals( "A", find( pane, CPLabel.class ).getText() );
        final Component south = window( pane, 2 );
        ThreadUtilities.invokeAndWait( () ->
            {
                AppDriver.drag( south, 10, 10 ); // 5 pixels a foot
                return null;
            } );
        assertEquals( 5f, sdi.getWindowwidth( 2 ) );
        // Calculate without Save, then a restart.
        AppDriver.calculate( app, app::menuCalcAndReturn );
        assertEquals( 5f, sdi.getWindowwidth( 2 ) );
        assertEquals( 6f, sdi.getWindowheight( 2 ) );
        final Solar5DataIntegrity reopened = new Solar5DataIntegrity( dataDir );
        reopened.loadCurrentProject();
        assertEquals( 5f, reopened.getWindowwidth( 2 ) );
        assertEquals( 6f, reopened.getWindowheight( 2 ) );

        // The base case, once calculated, can't be changed: a press tells so, once per window.
        sdi.setIdnum0( 0 );
        final CatalogPane readOnly = openCatalog( app );
        final List<String> titles = AppDriver.okEachMessage( () ->
            {
                AppDriver.drag( window( readOnly, 2 ), 10, 10 );
                AppDriver.drag( window( readOnly, 2 ), 10, 10 );
            } );
        assertEquals( List.of( Properties.getScreenString( "Warnings", "ReadOnly.title" ) ), titles );
        assertEquals( 3f, sdi.getWindowwidth( 2 ) );
        app.dispose();
    }
}
