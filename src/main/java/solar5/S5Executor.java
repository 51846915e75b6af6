package solar5;

import java.util.concurrent.ExecutorService;

/**
 * Runs commands on the executor service it holds.
 */
abstract class S5Executor
{
    protected final ExecutorService _executor;

    protected S5Executor( ExecutorService executor )
    {
        _executor = executor;
    }

    public abstract void execute( String comment, Runnable command );
}
