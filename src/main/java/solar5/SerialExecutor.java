/*
 * Runs commands one at a time, in submission order, on a single thread named by the serial-pool
 * factory. The comment argument is ignored.
 */
package solar5;

import java.util.concurrent.Executors;

class SerialExecutor extends S5Executor
{
    public SerialExecutor()
    {
        super( Executors.newSingleThreadExecutor( S5ThreadFactory.createSerialThreadFactory() ) );
    }

    @Override
    public void execute( final String comment, final Runnable command )
    {
        _executor.execute( command );
    }
    
    private int nestingLevel;
}
