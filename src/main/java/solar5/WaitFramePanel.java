/*
 * Content of the loading dialog: an image in the center and a bordered progress bar panel in the
 * south. A SwingWorker loads the image off the dispatch thread, taking it from the macOS bundle
 * resources or from the screen image. When loading completes, the image is added and the enclosing
 * window is centered and shown. The bar panel is built in the constructor but added only in
 * addNotify. Progress steps pass to the bar only while the panel is showing.
 */
package solar5;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.concurrent.ExecutionException;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingWorker;
import javax.swing.border.Border;

import solar5.panels.utils.PropertiedPanel;

final class WaitFramePanel extends PropertiedPanel
{
    private static final String PANEL_NAME = "WaitFrame";

    @Override
    public void addNotify()
    {
        heed.logging.Logger.entering();
        // Re-adding on each addNotify does not duplicate the panel, because Container.add first
        // removes a component from its current parent.
        add( waitFrameProgressBarPanel, BorderLayout.SOUTH );
        super.addNotify();
        heed.logging.Logger.exiting();
    }

    @Override
    public void removeNotify()
    {
        heed.logging.Logger.entering();
        super.removeNotify();
        heed.logging.Logger.exiting();
    }

    private final static String KEY_LOADING = "loading"; 

    private final static int BORDER_V = 12; 
    private final static int BORDER_H = 32; 

    private final WaitFrameProgressBar waitFrameProgressBar;
    private final JPanel waitFrameProgressBarPanel;

    WaitFramePanel( int max )
    {
        super( new BorderLayout(), PANEL_NAME );
        
        heed.logging.Logger.entering( "<post-super>" );
        
        // The worker starts before the bar fields are assigned. done runs later on the dispatch
        // thread, after the constructor has finished.
        new SwingWorker<ImageIcon, Object>()
            {
                @Override
                public final ImageIcon doInBackground()
                {
                    heed.logging.Logger.entering();

                    // When not on macOS, or when the bundle resource is missing, the image falls
                    // back to getScreenImage.
                    final ImageIcon tempImageIcon = WaitFrame.MAC_OS ? Properties.getMacOSXBundleResourcesImageIcon( KEY_LOADING ) : null;
                    final ImageIcon result = ( null != tempImageIcon ) ? tempImageIcon : getScreenImage();
                    heed.logging.Logger.exiting( result );
                    return result;
                }
                
                @Override
                protected final void done()
                {
                    heed.logging.Logger.entering();

                    try
                    {
                        final ImageIcon imageIcon = get();
                        // Added with no constraint, the label goes to BorderLayout's center.
                        add( new JLabel( imageIcon ) );
                        
                        final Container topLevelAncestor = getTopLevelAncestor();
                        // If the panel is not yet inside a window, nothing is centered or shown
                        // here.
                        if ( ( topLevelAncestor instanceof Window ) )
                        {
                            // The true argument asks for the window to be made visible as well, so
                            // the dialog appears once its image is ready.
                            Solar5App.centerOnScreen( (Window) topLevelAncestor, true );
                        }
                    }
                    catch ( InterruptedException e )
                    {
                        heed.logging.Logger.warning( e );
                        // The interrupt flag is restored so callers further up can still see it.
                        Thread.currentThread().interrupt();
                    }
                    catch ( ExecutionException e )
                    {
                        // If loading fails, no image is added and this path does not show the
                        // window.
                        heed.logging.Logger.severe( e );
                    }

                    heed.logging.Logger.exiting();
                }
                
            }.execute();
        
        final String loading = getScreenString( KEY_LOADING );
        
        waitFrameProgressBar = new WaitFrameProgressBar( loading, max );

        waitFrameProgressBarPanel = new JPanel( new BorderLayout() );
        
        waitFrameProgressBarPanel.add( waitFrameProgressBar );
        
        // The border is 12 pixels above and below and 32 pixels left and right.
        final Border border = BorderFactory.createEmptyBorder( BORDER_V, BORDER_H, BORDER_V, BORDER_H );
        waitFrameProgressBarPanel.setBorder( border );
        
        heed.logging.Logger.exiting();
    }

    @Override
    public final void add( Component comp, Object constraints )
    {
        super.add( comp, constraints );
    }
    void showProgress( String progressID )
    {
        // Steps that arrive before the panel is on screen are logged and dropped, so they never
        // advance the bar.
        if ( isShowing() )
        {
            waitFrameProgressBar.showProgress( progressID );
        }
        else
        {
            heed.logging.Logger.finer( "Not showing: {0}", progressID );
        }
    }
    void stopProgress()
    {
        // Stopping uses the "loaded" text whether or not the panel is showing.
        final String loaded = getScreenString( "loaded" );
        waitFrameProgressBar.stopProgress( loaded );
    }
}
