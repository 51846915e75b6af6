/*
 * Keeps a window's wait cursor reference-counted so nested busy sections share it. push shows the
 * wait cursor on the first call. pop restores the default cursor only when the depth falls back to
 * zero, so calls must be paired.
 */
package solar5;

import java.awt.Cursor;
import java.awt.Window;

class WaitCursor
{
    private final Window window;
    /**
     * Created lazily on first use and shared by every instance.
     */
    private static Cursor waitCursor;
    private int waitCursorDepth;

    public WaitCursor( Window window )
    {
        this.window = window;
    }
    
    private void setWaitCursor()
    {
        if ( null == waitCursor )
        {
            waitCursor = Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR );
        }
        window.setCursor( waitCursor );
    }
    
    public void push()
    {
        boolean set;
        synchronized ( this )
        {
            // For example, push, push, pop leaves the wait cursor showing, and a second pop clears
            // it. The depth changes under the lock, but the cursor is set outside it.
            set = waitCursorDepth++ == 0;
        }
        if ( set )
        {
            setWaitCursor();
        }
    }
    
    public void pop()
    {
        boolean reset;
        synchronized ( this )
        {
            reset = --waitCursorDepth == 0;
        }
        if ( reset )
        {
            window.setCursor( null );
        }

    }
}
