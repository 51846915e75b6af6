/*
 * A loading dialog that shows a WaitFramePanel with a progress bar of 94 steps. showProgress
 * forwards step IDs until stopProgress is called. stopProgress marks the dialog stopped, finishes
 * the bar, logs the elapsed time and queues disposal on the event dispatch thread. The dialog is
 * undecorated on macOS. A logging window listener is attached in addNotify and detached in
 * removeNotify.
 */
package solar5;

import java.awt.Container;
import java.awt.EventQueue;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JDialog;

public final class WaitFrame extends JDialog implements Solar5App.OperatingSystemQueryable
{
    /**
     * This is the bar's maximum. More steps than this switch the bar to indeterminate.
     */
    private final static int MAX = 94;

    private final WindowListener windowListener;

    private final WaitFramePanel waitFramePanel;
    
    public WaitFrame()
    {
        this.getContentPane().add( waitFramePanel = new WaitFramePanel( MAX ) );
        if ( MAC_OS )
        {
            setUndecorated( true );
        }
        setResizable( false );

        windowListener = new WindowAdapter()
            {
                @Override
                public final void windowOpened( final WindowEvent e )
                {
                    heed.logging.Logger.entering( e );
                }
            };
    }

    @Override
    public final void dispose()
    {
        heed.logging.Logger.entering();
        // A stack trace is logged to record which caller closed the dialog.
        heed.logging.Logger.printStackTrace( "Who called?" );
        super.dispose();
        heed.logging.Logger.exiting();
    }

    @Override
    public final Container getContentPane()
    {
        return super.getContentPane();
    }

    @Override
    public final void setUndecorated( boolean undecorated )
    {
        super.setUndecorated( undecorated );
    }

    @Override
    public final void setResizable( boolean resizable )
    {
        super.setResizable( resizable );
    }

    /**
     * The time starts negative at construction, so adding the current time when stopping gives the
     * elapsed milliseconds. Built at 1000 and stopped at 4500, it reads 3500.
     */
    private long time = -System.currentTimeMillis();

    public synchronized void showProgress( String progressID )
    {
        // Both methods are synchronized on the dialog, so a step cannot slip in between setting
        // the stop flag and finishing the bar. Later steps are ignored.
        if ( !stopped )
        {
            waitFramePanel.showProgress( progressID );
        }
    }

    private boolean stopped = false;

    public synchronized void stopProgress()
    {
        if ( !stopped )
        {
            stopped = true;

            waitFramePanel.stopProgress();

            time += System.currentTimeMillis();
            heed.logging.Logger.finer( "Progress stopped after " + time + " milliseconds." );
            // Disposal is queued with invokeLater after the bar updates that stopProgress has
            // already queued, so those updates run first.
            EventQueue.invokeLater( new Runnable()
                {
                    @Override
                public void run()
                {
                        WaitFrame.this.dispose();
                    }
                } );
        }
    }

    @Override
    public void addNotify()
    {
        heed.logging.Logger.entering();

        // The listener is attached before the peer is created, so the windowOpened event is seen.
        addWindowListener( windowListener );

        super.addNotify();

        heed.logging.Logger.exiting();
    }

    @Override
    public void removeNotify()
    {
        heed.logging.Logger.entering();
        removeWindowListener( windowListener );
        super.removeNotify();
        heed.logging.Logger.exiting();
    }
}
