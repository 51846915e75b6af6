/*
 * Places windows on the primary screen. centerOnScreen packs a window, centers it horizontally and
 * places it vertically at half the free height, or a third on macOS. It does this on the event
 * dispatch thread. setDefaultPositionOnScreen sizes a frame to the usable screen area, capped at a
 * 900x675 design size, and adds the menu bar height. setPositionCenteredOnScreen then places the
 * frame inside screen bounds that exclude a fixed 25-pixel bottom inset. The getters hand out
 * copies of the constants.
 */
package solar5;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;

import javax.swing.JFrame;
import javax.swing.JMenuBar;

final class ScreenCenterer implements Solar5App.OperatingSystemQueryable
{
    /**
     * This is the divisor for the vertical free space. With a screen height of 900 and a window
     * height of 600, y is 150 with 2 and 100 with 3, so on macOS the window sits higher.
     */
    private static final int CENTER_HEIGHT_DENOMINATOR = MAC_OS ? 3 : 2;

    private static final Dimension DESIGN_SCREEN_SIZE = new Dimension( 900, 675 );
    /**
     * This is a fixed 25-pixel reserve at the bottom of the screen. It is not read from the
     * system.
     */
    private static final Insets SCREEN_INSETS = new Insets( 0, 0, 25, 0 );

    /**
     * Centers the specified window on the screen.
     */
    private static void centerOnScreenInternal( final Window window, boolean setVisible )
    {
        Logger.entering();
        Logger.finer( "WILL pack" );
        window.pack();
        Logger.finer( "DID pack" );
        final Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Logger.finer( "screenSize: {0}", screenSize );
        final Dimension preferredSize = window.getPreferredSize();
        Logger.finer( "preferredSize: {0}", preferredSize );
        // The location uses the preferred size computed by pack. On a 1440x900 screen an 800x600
        // window lands at (320, 150), or (320, 100) on macOS. A window larger than the screen gets
        // negative coordinates.
        window.setLocation( ( screenSize.width - preferredSize.width ) / 2, ( screenSize.height - preferredSize.height ) / CENTER_HEIGHT_DENOMINATOR );
        Logger.finer( "DID window.setLocation(...)" );
        if ( setVisible )
        {
            window.setVisible( true );
            Logger.finer( "DID setVisible(true)" );
        }
        Logger.exiting();
    }
    
    static final void centerOnScreen( final Window window, boolean setVisible )
    {
        Logger.entering( "window: {0}, makeVisible: {1}", window, setVisible );
        // On the dispatch thread the window is placed right away. Otherwise the work is queued, so
        // this method may return before the window moves or appears.
        if ( EventQueue.isDispatchThread() )
        {
            centerOnScreenInternal( window, setVisible );
        }
        else
        {
            EventQueue.invokeLater( new Runnable()
                {
                    public void run()
                    {
                        centerOnScreenInternal( window, setVisible );
                    }
                } );
        }
        Logger.exiting();
    }
    private static final Dimension getScreenSizeStatic()
    {
        Logger.entering();
        final Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Logger.exiting( screenSize );
        return screenSize;
    }
    private static final Dimension getDesignScreenSizeStatic()
    {
        Logger.entering();
        // A copy is returned so callers can change it without altering the constant.
        final Dimension designScreenSize = null != DESIGN_SCREEN_SIZE ? new Dimension( DESIGN_SCREEN_SIZE ) : null;
        Logger.exiting( designScreenSize );
        return designScreenSize;
    }
    private static final Insets getScreenInsetsStatic()
    {
        Logger.entering();
        // A clone is returned for the same reason: callers cannot change the shared insets.
        final Insets screenInsets = ( null != SCREEN_INSETS ) ? (Insets) SCREEN_INSETS.clone() : null;
        Logger.exiting( screenInsets );
        return screenInsets;
    }
    final static Rectangle getScreenBoundsStatic()
    {
        final Rectangle screenBounds = getScreenBoundsStatic( getScreenSizeStatic(), getScreenInsetsStatic() );
        Logger.exiting( screenBounds );
        return screenBounds;
    }
    final static Rectangle getScreenBoundsStatic( final Dimension screenSize, final Insets screenInsets )
    {
        Logger.entering( "screenSize: {0}, screenInsets: {1}", screenSize, screenInsets );
        // The bounds are the screen size minus the insets. A 1440x900 screen with a 25-pixel
        // bottom inset gives Rectangle(0, 0, 1440, 875).
        return new Rectangle( screenInsets.left, screenInsets.top, screenSize.width - ( screenInsets.right + screenInsets.left ), screenSize.height - ( screenInsets.top + screenInsets.bottom ) );
    }
    static final Dimension getScreenSize()
    {
        return getScreenSizeStatic();
    }
    static final Dimension getDesignScreenSize()
    {
        return getDesignScreenSizeStatic();
    }
    static final Insets getScreenInsets()
    {
        return getScreenInsetsStatic();
    }
    static final Rectangle getScreenBounds()
    {
        return getScreenBoundsStatic( getScreenSize(), getScreenInsets() );
    }
    static final int extraSpaceNeededForMenuBar( JFrame appFrame )
    {
        final JMenuBar menuBar = appFrame.getJMenuBar();
        // A frame without a menu bar needs no extra height.
        return ( null != menuBar ? menuBar.getPreferredSize().height : 0 );
    }
    static final void setPositionCenteredOnScreen( final JFrame appFrame,  final Dimension dimension)
    {
        Logger.entering( "frame: {0}, dimension: {1}", appFrame, dimension );
        
        final Rectangle screenBounds = getScreenBoundsStatic();
        // With bounds 1440x875 and a 900x697 frame, x = 270 and y = 178/2 = 89, or 178/3 = 59 on
        // macOS.
        final Point positionCenteredOnScreen = new Point( screenBounds.x + ( screenBounds.width - dimension.width ) / 2, screenBounds.y + ( ( screenBounds.height - dimension.height ) / CENTER_HEIGHT_DENOMINATOR ) );
        final int topInset = getScreenInsets().top;
        // A frame taller than the bounds gives a negative y. Clamping to the top inset keeps the
        // title bar on screen.
        if ( positionCenteredOnScreen.y < topInset )
        {
            positionCenteredOnScreen.y = topInset;
        }
        appFrame.setBounds( positionCenteredOnScreen.x, positionCenteredOnScreen.y, dimension.width, dimension.height );
        
        Logger.finer( "frame.bounds: " + appFrame.getBounds()
                + ", frame.size: " + appFrame.getSize()
                + ", frame.content.bounds: " + appFrame.getContentPane().getBounds()
                );

        Logger.exiting();
    }
    static final void setDefaultPositionOnScreen( final JFrame appFrame )
    {
        Logger.entering( appFrame );
        final Rectangle screenBounds = getScreenBounds();
        final Dimension designScreenSize = getDesignScreenSize();
        // getSize returns a new Dimension, so capping appSize below leaves screenBounds unchanged.
        final Dimension appSize = screenBounds.getSize();
        if ( appSize.width > designScreenSize.width )
        {
            appSize.width = designScreenSize.width;
        }
        if ( appSize.height > designScreenSize.height )
        {
            appSize.height = designScreenSize.height;
        }
        // The menu bar height is added after the cap, so the content keeps the design height. For
        // example, 1440x875 bounds are capped to 900x675, and a 22-pixel menu bar makes the frame
        // 900x697.
        appSize.height += extraSpaceNeededForMenuBar( appFrame );
        setPositionCenteredOnScreen( appFrame, appSize );
        
        Logger.finer( "screenBounds: " + screenBounds
                + ", designScreenSize: " + designScreenSize
                + ",  appSize: " + appSize
                );

        Logger.exiting();
    }
    protected int extraSpaceForMenuBar;
}
