/*
 * Creates named threads for the application's executor pools. Each factory places every thread it
 * makes in one ThreadGroup, names it "prefix-N" from a counter that starts at zero, and gives it a
 * fixed priority. The three static helpers each build a factory around a new group, and the
 * group's name also serves as the thread-name prefix.
 */
package solar5;

import java.text.MessageFormat;
import java.util.concurrent.ThreadFactory;

class S5ThreadFactory implements ThreadFactory
{
    static final S5ThreadFactory createSerialThreadFactory()
    {
        return new S5ThreadFactory( new ThreadGroup( "Serial-Pool" ) );
    }
    
    static final S5ThreadFactory createConcurrentThreadFactory()
    {
        return new S5ThreadFactory( new ThreadGroup( "Concurrent-Pool" ) );
    }
    
    static final S5ThreadFactory createWorkerThreadFactory()
    {
        return new S5ThreadFactory( new ThreadGroup( "Worker-Pool" ) );
    }
    
    private final ThreadGroup threadGroup;
    private final String prefix;
    private final int priority;
    
    S5ThreadFactory( ThreadGroup threadGroup, String prefix, int priority )
    {
        this.threadGroup = threadGroup;
        this.prefix = prefix;
        this.priority = priority;
    }
    
    S5ThreadFactory( ThreadGroup threadGroup, String prefix )
    {
        this( threadGroup, prefix, Thread.NORM_PRIORITY );
    }
    
    S5ThreadFactory( ThreadGroup threadGroup, int priority )
    {
        // The prefix defaults to the group's name, so threads are named after their group.
        this( threadGroup, threadGroup.getName(), priority );
    }
    
    S5ThreadFactory( ThreadGroup threadGroup )
    {
        this( threadGroup, threadGroup.getName() );
    }
    
    /**
     * This per-factory counter starts at 0 and rises by one for each thread created.
     */
    private int serialNumber;
    
    @Override
    public final Thread newThread( Runnable r )
    {
        // MessageFormat formats the number for the locale. The first serial thread is
        // "Serial-Pool-0", and in an English locale thread 1234 would be "Serial-Pool-1,234".
        String name = MessageFormat.format( "{0}-{1}", prefix, serialNumber++ );
        Thread thread = new Thread( threadGroup, r, name );
        thread.setPriority( priority );
        return thread;
    }
}
