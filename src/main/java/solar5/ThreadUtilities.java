/*
 * Helpers for running code on the AWT event dispatch thread. invokeOnEventDispatchThread runs the
 * task immediately when already on that thread. Otherwise it queues the task and returns without
 * waiting. invokeAndWait blocks the caller while a Callable runs on the dispatch thread, then
 * hands back its result or rethrows its exception in the calling thread. The comment and string
 * arguments are not used.
 */
package solar5;

import java.awt.EventQueue;
import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

final class ThreadUtilities
{
    public static final boolean DEBUG_THREADS = false;
    
    /**
     * Executes the given run on the Event Dispatching Thread.
     * If the call was initiated from the EDT, run.run() is performed synchronously.
     * If the call was initiated from any other thread, EventQueue.invokeLater( run ) is used.
     * @param comment about why invoking
     * @param run to be executed
     */
    static final void invokeOnEventDispatchThread( String comment, Runnable run )
    {
        // Called on the dispatch thread, the task finishes before this returns. From any other
        // thread, the caller continues while the task is still pending.
        if ( EventQueue.isDispatchThread() )
        {
            run.run();
        }
        else
        {
            EventQueue.invokeLater( run );
        }
    }
    
    static final void invokeOnEventDispatchThread( Runnable r )
    {
        invokeOnEventDispatchThread( null, r );
    }
    
    /**
     * This must not be called from the dispatch thread: EventQueue.invokeAndWait throws an Error
     * there.
     */
    static final <T> T invokeAndWait( final Callable<T> callable )
            throws InterruptedException, InvocationTargetException, Exception
    {
        Logger.entering( callable );

        // Final AtomicReference holders let the anonymous Runnable store values that the caller
        // reads once invokeAndWait returns.
        final AtomicReference<T> resultReference = new AtomicReference<T>();
        Logger.finer( "resultReference: {0}", resultReference );
        final AtomicReference<Exception> exceptionReference = new AtomicReference<Exception>();
        Logger.finer( "exceptionReference: {0}", exceptionReference );
        EventQueue.invokeAndWait( new Runnable()
                {
                    @Override
                    public final void run()
                    {
                        Logger.entering();
                        
                        try
                        {
                            final T callResult = callable.call();
                            Logger.finer( "callResult: {0}", callResult );
                            
                            resultReference.set( callResult );
                    }
                        catch ( Exception e )
                        {
                            Logger.severe( e );
                            
                            exceptionReference.set( e );
                    }
                        
                        Logger.exiting();
            }
                } );
        
        Logger.finer( "resultReference: {0}", resultReference );
        Logger.finer( "exceptionReference: {0}", exceptionReference );
        
        final Exception exception = exceptionReference.get();
        // The callable's own exception is rethrown unwrapped. If there is no exception, the stored
        // result is returned, and it may be null.
        if ( null != exception )
        {
            Logger.severe( exception );
            throw exception;
        }
        
        final T result = resultReference.get();
        Logger.exiting( result );
        return result;
    }

    public static final <T> T invokeAndWait( String s, final Callable<T> callable )
            throws InterruptedException, InvocationTargetException, Exception
    {
        // The string argument is ignored.
        return invokeAndWait( callable );
    }

}
