package solar5;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.io.File;

import org.junit.jupiter.api.Test;

import solar5.panels.utils.CPLabel;
import solar5.panels.utils.CatalogPane;
import solar5.panels.utils.Solar5DataIntegrity;

/**
 * View > Window Catalog, as a user meets it: a labelled window per kind; dragging one resizes the
 * scheme's window, and Save keeps the new size.
 */
class CatalogTest
{
    @Test
    void theCatalogShowsTheWindowKindsAndSaveKeepsAResizedWindow() throws Exception
    {
        final Solar5App app = Solar5AppTest.startedApp();
        final Solar5DataIntegrity sdi = app.getSDIRef();
        final String name = "Catalog " + System.nanoTime();
        ThreadUtilities.invokeAndWait( () ->
            {
                // As New Project makes it.
                sdi.addProject( name );
                sdi.resetBasecase();
                sdi.setData();
                return null;
            } );
        app.doClick( 270 );
        final CatalogPane pane = Solar5AppTest.waitFor( () -> Solar5AppTest.find( app.getContentPane(), CatalogPane.class ) );
        assertNotNull( pane );
        assertEquals( 4, pane.getComponentCount() );
        final CPLabel label = Solar5AppTest.find( pane, CPLabel.class );
        assertEquals( "A", label.getText() );

        ThreadUtilities.invokeAndWait( () ->
            {
                final Component north = label.getParent().getComponent( 1 );
                for ( int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_DRAGGED, MouseEvent.MOUSE_RELEASED } )
                {
                    final int d = ( MouseEvent.MOUSE_PRESSED == id ) ? 0 : 10;
                    north.dispatchEvent( new MouseEvent( north, id, 0L, 0, 5 + d, 5 + d, 1, false, MouseEvent.BUTTON1 ) );
                }
                return null;
            } );
        assertEquals( 5f, sdi.getWindowwidth( 0 ) );
        final File schemeFile = Solar5DataIntegrity.schemeFile( sdi.getProjectDir(), 0 );
        final long written = schemeFile.lastModified();
        Thread.sleep( 20 );
        app.doClick( 264 );
        assertNotNull( Solar5AppTest.waitFor( () -> schemeFile.lastModified() != written ) );

        final Solar5DataIntegrity reopened = new Solar5DataIntegrity( Solar5App.getDataDir() );
        reopened.loadProjectList();
        reopened.loadProject( name );
        assertEquals( 5f, reopened.getWindowwidth( 0 ) );
        assertEquals( 6f, reopened.getWindowheight( 0 ) );
    }
}
