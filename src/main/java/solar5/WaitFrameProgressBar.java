/*
 * A progress bar advanced one step per call from a worker thread. Each showProgress logs the time
 * since the previous step and queues the label and value change on the event dispatch thread. Past
 * the maximum, the bar turns indeterminate. stopProgress counts its message as a final step, then
 * queues a check that compares the step count with the bar's value.
 */
package solar5;

import java.awt.EventQueue;

import javax.swing.JProgressBar;

final class WaitFrameProgressBar extends JProgressBar
{
    private final String _message;
    
    public WaitFrameProgressBar( String message, int max )
    {
        super( 0, max );
        this._message = message;
        count = 0;
    }
    
    @Override
    public final void addNotify()
    {
        setString( _message );
        setStringPainted( true );
        super.addNotify();
        // Step timing starts when the bar joins a displayable hierarchy, stored negative like the
        // dialog's timer.
        time = -System.currentTimeMillis();
    }
    
    @Override
    public final void setString( String s )
    {
        super.setString( s );
    }
    
    @Override
    public final void setValue( int n )
    {
        super.setValue( n );
    }
    
    @Override
    public final void setIndeterminate( boolean newValue )
    {
        super.setIndeterminate( newValue );
    }

    private volatile long time;
    private volatile String previousProgressID;
    private volatile int count;
    
    public void showProgress( final String progressID )
    {
        // This is meant for worker threads. On the dispatch thread it only prints an error and
        // then continues.
        if ( EventQueue.isDispatchThread() )
        {
            Logger.err.println( "Error: WaitFrameProgressBar.showProgress called from EventDispatchThread!" );
        }
        // Adding the current time to the stored negative start gives the step duration. A previous
        // step at 2000 and this one at 2350 yields 350 ms.
        time += System.currentTimeMillis();
        
        // The count changes on the caller's thread while the value changes on the dispatch thread,
        // so the two differ while updates are queued.
        ++count;

        heed.logging.Logger.finer( "value: {0}, count: {1} ({2} to {3}) completed in {4} milliseconds.", getValue(), count, previousProgressID, progressID, time );
        previousProgressID = progressID;
        time = -System.currentTimeMillis();
        
        EventQueue.invokeLater( new Runnable()
            {
                public void run()
                {
                    heed.logging.Logger.entering( "<progressID: {0}>", progressID );
                    
                    setString( progressID );
                    final int value = getValue() + 1;
                    // With a maximum of 94, the 94th call sets the value to 94. The 95th call
                    // leaves it at 94 and makes the bar indeterminate.
                    if ( value <= getMaximum() )
                    {
                        setValue( value );
                    }
                    else
                    {
                        setIndeterminate( true );
                    }
                }
            } );
    }
    
    public void stopProgress( final String message )
    {
        heed.logging.Logger.entering( message );
        
        if ( EventQueue.isDispatchThread() )
        {
            Logger.err.println( "Error: WaitFrameProgressBar.stopProgress called from EventDispatchThread!" );
        }
        
        // The final message is treated as one more step.
        showProgress( message );

        EventQueue.invokeLater( new Runnable()
            {
                public void run()
                {
                    // This check runs after the queued update from showProgress, because
                    // invokeLater keeps order. For example, 95 calls with a maximum of 94 leave
                    // the count at 95 and the value at 94, so the message is logged.
                    if ( count != getValue() )
                    {
                        heed.logging.Logger.info( "Count is {0} but should be {1}", count, getMaximum() );
                    }
                    
                    heed.logging.Logger.finer( "Progress has been stopped after {0} steps. The final value was expected to be {1}.", count, getMaximum() );
                }
            } );

        heed.logging.Logger.exiting();
    }
}
