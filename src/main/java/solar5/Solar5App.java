/*
 * Runs the program's main frame, which shows one screen at a time. main prepares the log folder, a
 * wait frame, the project data (Solar5DataIntegrity) and this frame, then shows the frame and
 * opens screen 140 when projects exist. Menu items and the Back and Next buttons go through
 * doClick to carryOut on the event thread; carryOut handles a few ids itself and gives the rest to
 * show. show lets the current screen refuse to close, builds the next panel by id, pushes the old
 * id on history and hands the swap to the serial executor. A calculation is requested by
 * menuCalcAndReturn, which sets the static calc and calcAndReturnPanelValue and then opens
 * CALC_SCREEN; popCurrent and popPanel leave that screen again.
 */
package solar5;

import heed.jogl.JOGLPackageInfo;
import heed.jogl.OpenGLTest;
import heed.jogl.OpenGLVersionInfo;
import heed.solarpositionview.view.SolarPositionWindow;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.WindowConstants;

import solar5.panels.AboutPanel;
import solar5.panels.CatalogPanel;
import solar5.panels.Basic.FloorPlannerPanel;
import solar5.panels.Library.CreateProjectPanel;
import solar5.panels.WaitPanel;
import solar5.panels.utils.Solar5DataIntegrity;
import solar5.panels.utils.Solar5ProtoPanel;
import solar5.panels.utils.Solar5ReplaceableContentPanel;
import solar5.server.Solar5Server;
import solar5.utils.ConfigTarget;
import solar5.utils.CooperativeLock;
import solar5.utils.OperatingSystem;
import solar5.utils.S5LAFUtils;

/**
 * The main frame. It shows one screen at a time, keeps the ids of the screens shown before it,
 * and carries out the numbered menu items.
 */
public class Solar5App extends JFrame
{
    /**
     * The platform, parsed once from os.name.
     */
    public interface OperatingSystemQueryable
    {
        /**
         * Interface fields are implicitly public static final, so the platform is parsed once,
         * when the interface is first used.
         */
        OperatingSystem OPERATING_SYSTEM = OperatingSystem.parse( System.getProperty( "os.name" ) );
        boolean MAC_OS = OPERATING_SYSTEM.isMac();
        boolean WINDOWS_OS = OPERATING_SYSTEM.isWindows();
    }

    /**
     * True only with macOS's own look and feel.
     */
    public static final boolean MAC_OS_X_LAF = OperatingSystemQueryable.MAC_OS && "Aqua".equals( UIManager.getLookAndFeel().getID() );

    // Settings: Java system properties, read once.
    private static final File DATA_DIR = new File( System.getProperty( "solar5.dataDir", new File( System.getProperty( "user.home" ), "Solar5Projects" ).getPath() ) );
    /**
     * Boolean.getBoolean is true only when the property is set to "true", ignoring case; a missing
     * or other value gives false.
     */
    private static final boolean GRAPHICS_OFF = Boolean.getBoolean( "solar5.graphicsOff" );
    private static final boolean NO_3D_BUILDINGS = Boolean.getBoolean( "solar5.no3DBuildings" );
    /**
     * Integer.getInteger falls back to the given default when the property is missing or does not
     * parse as an int.
     */
    private static final int NO_SHADING_STATE = Integer.getInteger( "solar5.noShadingState", 0 );
    private static final int S5K_MODE = Integer.getInteger( "solar5.s5kMode", 1 );
    private static final boolean NO_S5KJNI = Boolean.getBoolean( "solar5.noS5KJNI" );
    private static final boolean S5K_TRACE = Boolean.getBoolean( "solar5.s5kTrace" );

    /**
     * Indexed by kernel mode, so the default mode 1 reads "best kernel for the platform";
     * getS5kModeString gives index 0 for any mode outside the array.
     */
    private static final String[] S5K_MODE_STRINGS = { "no kernel", "best kernel for the platform", "S5K.EXE", "S5KJNI", "S5KW7.EXE" };

    /** The calculation screen. */
    public static final int CALC_SCREEN = 204;
    /** The base-case calculation request. */
    private static final int CALC_BASECASE = 243;
    /** The request to recalculate the current scheme. */
    private static final int CALC_CURRENT = 1;

    /**
     * A cached pool makes new threads as tasks need them and reuses idle ones, so commands given
     * to execute run side by side.
     */
    private static final ExecutorService CONCURRENT_EXECUTOR = Executors.newCachedThreadPool( S5ThreadFactory.createConcurrentThreadFactory() );
    /**
     * Every call to executeSerially hands its command to this one shared instance; show uses it to
     * swap screens.
     */
    private static final SerialExecutor SERIAL_EXECUTOR = new SerialExecutor();
    private static final CooperativeLock APP_LOCK = new CooperativeLock();

    /**
     * Both are filled lazily by their synchronized getters and are null until the first call.
     */
    private static OpenGLVersionInfo openGLVersionInfo;
    private static JOGLPackageInfo joglPackageInfo;

    /**
     * Volatile so that a thread reading getCalc sees the request most recently set by
     * menuCalcAndReturn; it is 0 until the first request.
     */
    private static volatile int calc;
    /**
     * Read and written only while holding heldMessages' monitor, together with the list itself.
     */
    private static boolean holdNonCriticalMessages;
    private static final List<Runnable> heldMessages = new ArrayList<Runnable>();

    private final Solar5DataIntegrity sdi;
    private final Solar5Server server;
    private final Solar5ReplaceableContentPanel contentPanel = new Solar5ReplaceableContentPanel();
    /**
     * Ids of earlier screens, the most recent on top; show never pushes the calculation screen.
     */
    private final Deque<Integer> history = new ArrayDeque<Integer>();
    private final WaitCursor waitCursor = new WaitCursor( this );
    private final JMenuBar menuBar = new JMenuBar();
    private final JButton backButton;
    private final JButton nextButton;
    /**
     * Volatile because it is written by show, by popPanel's task and by setItemy, and read from
     * other threads such as popPanel's caller.
     */
    private volatile int currentID;
    /**
     * 0 means that after the calculation the program returns to the screen it came from; any other
     * value is the screen to go to next.
     */
    private volatile int calcAndReturnPanelValue;
    /**
     * 2 while a calculation runs; windowClosing refuses to exit in that mode.
     */
    private int menumode;
    /**
     * True while windowClosing is asking the screen whether it may close.
     */
    private boolean exitCondition;

    public Solar5App( Solar5DataIntegrity sdi )
    {
        // The title comes from screens/Solar5App.properties under the key Solar5App.title.
        super( Properties.getScreenTitle( "Solar5App" ) );
        this.sdi = sdi;
        this.server = new Solar5Server( this, sdi );

        // Each label is read from the key Solar5App.<key>, and the number is the item id passed to
        // doClick; "save" (264), for example, stores the project.
        final JMenu fileMenu = addMenu( "file" );
        addItem( fileMenu, "newProject", 254 );
        addItem( fileMenu, "save", 264 );
        final JMenu viewMenu = addMenu( "view" );
        addItem( viewMenu, "floorPlan", 140 );
        addItem( viewMenu, "windowCatalog", 270 );
        addItem( viewMenu, "sunPosition", 271 );
        final JMenu calcMenu = addMenu( "calculate" );
        // This item has no id: it calls menuCalcAndReturn() directly, so the program returns to
        // the starting screen after the calculation.
        calcMenu.add( new JMenuItem( Properties.getScreenString( "Solar5App", "calculate" ) ) ).addActionListener( e -> menuCalcAndReturn() );
        addItem( calcMenu, "recalculateAll", 225 );
        addItem( addMenu( "help" ), "about", 206 );
        setJMenuBar( menuBar );

        backButton = new JButton( Properties.getScreenString( "Solar5App", "back" ) );
        backButton.addActionListener( e -> back() );
        nextButton = new JButton( Properties.getScreenString( "Solar5App", "next" ) );
        nextButton.addActionListener( e -> next() );
        final JPanel buttons = new JPanel( new FlowLayout( FlowLayout.RIGHT ) );
        buttons.add( backButton );
        buttons.add( nextButton );
        getContentPane().add( contentPanel, BorderLayout.CENTER );
        getContentPane().add( buttons, BorderLayout.SOUTH );

        // With DO_NOTHING_ON_CLOSE the listener below decides; the frame only ends through
        // System.exit.
        setDefaultCloseOperation( WindowConstants.DO_NOTHING_ON_CLOSE );
        addWindowListener( new WindowAdapter()
            {
                @Override
                public void windowClosing( WindowEvent e )
                {
                    // A close request while the screen is still being asked (its dialog is up) is
                    // dropped.
                    if ( exitCondition )
                    {
                        return;
                    }
                    exitCondition = true;
                    final Solar5ProtoPanel content = currentPanel();
                    // The program exits only when no calculation runs (menumode is not 2) and
                    // either there is no screen or the screen agrees to close.
                    if ( ( 2 != menumode ) && ( ( null == content ) || content.canClose() ) )
                    {
                        System.exit( 0 );
                    }
                    // Reached only when the exit was refused; clearing the flag lets a later close
                    // request be asked again.
                    resetExitCondition();
                }
            } );
    }

    private JMenu addMenu( String key )
    {
        return menuBar.add( new JMenu( Properties.getScreenString( "Solar5App", key ) ) );
    }

    private void addItem( JMenu menu, String key, final int id )
    {
        // id is captured per item, so each item's listener clicks its own id.
        menu.add( new JMenuItem( Properties.getScreenString( "Solar5App", key ) ) ).addActionListener( e -> doClick( id ) );
    }

    // ------------------------------------------------------------------------
    // Start
    // ------------------------------------------------------------------------

    public static void main( String[] args ) throws Exception
    {
        // The folder must exist before StartupLogger writes into it; mkdirs returning false
        // because it already exists does no harm.
        getLogDir().mkdirs();
        new StartupLogger( ConfigTarget.RELEASE, getLogDir() );
        final WaitFrame waitFrame = ThreadUtilities.invokeAndWait( () -> new WaitFrame() );
        // The wait frame shows itself once its image has loaded; steps before that are only logged.
        for ( int i = 0; ( i < 100 ) && !waitFrame.isShowing(); i++ )
        {
            Thread.sleep( 50 );
        }
        waitFrame.showProgress( Properties.getScreenString( "WaitFrame", "strings" ) );
        waitFrame.showProgress( Properties.getScreenString( "WaitFrame", "projects" ) );
        // The project data is built on the main thread, while the wait frame stays responsive.
        final Solar5DataIntegrity sdi = new Solar5DataIntegrity( getDataDir() );
        waitFrame.showProgress( Properties.getScreenString( "WaitFrame", "server" ) );
        // The frame is built on the event thread, and invokeAndWait hands the new frame back to
        // the main thread.
        final Solar5App app = ThreadUtilities.invokeAndWait( () -> new Solar5App( sdi ) );
        // User data is loaded after the frame exists, because the server was built with the frame.
        app.getServerRef().loadUserData();
        waitFrame.showProgress( Properties.getScreenString( "WaitFrame", "window" ) );
        waitFrame.stopProgress();
        invokeOnEventDispatchThread( () ->
            {
                ScreenCenterer.setDefaultPositionOnScreen( app );
                app.setVisible( true );
                // Without projects the frame stays on the empty screen 0.
                if ( sdi.getNumprojects() > 0 )
                {
                    app.doClick( 140 );
                }
            } );
    }

    // ------------------------------------------------------------------------
    // Screens and items
    // ------------------------------------------------------------------------

    /**
     * Makes the screen with the given id, or null where the id names no screen.
     */
    private Solar5ProtoPanel createPanel( int id )
    {
        // Ids without a case give null, which show ignores unless the id is 0.
        switch ( id )
        {
            case 140:
                return new FloorPlannerPanel( this, sdi );
            case CALC_SCREEN:
                return new WaitPanel( this, sdi );
            case 206:
                return new AboutPanel( this, sdi );
            case 254:
                return new CreateProjectPanel( this, sdi );
            case 270:
                return new CatalogPanel( this, sdi );
            default:
                return null;
        }
    }

    /**
     * Carries out item id on the event thread.
     */
    private void carryOut( int id )
    {
        Logger.finer( "item: {0}", id );
        switch ( id )
        {
            // 201 is the Back item; it leaves the current screen without pushing it.
            case 201:
                doBackNoPop();
                break;
            case 225:
                // All schemes are recalculated only when one has been calculated before; 225 is
                // recorded as the origin of the request.
                sdi.setRecalcAllSchemes( sdi.hasCalculatedScheme() );
                sdi.setRecalcOrigin( 225 );
                menuCalcAndReturn();
                break;
            case 264:
                sdi.storeProject();
                // Saving while on the calculation screen also leaves that screen.
                if ( CALC_SCREEN == currentID )
                {
                    doBackNoPop();
                }
                break;
            case 271:
                SolarPositionWindow.open( sdi.getSlat() );
                break;
            default:
                // Any other id is treated as a screen id; show ignores unknown non-zero ids.
                show( id, true );
                break;
        }
    }

    /**
     * Replaces the screen, after asking the current one. Id 0 is the empty screen the program
     * starts with. The swap itself runs off the event thread, as replaceContentWith needs.
     */
    private void show( int id, boolean keepCurrent )
    {
        final Solar5ProtoPanel content = currentPanel();
        // The current screen may veto leaving, for example while one of its inputs is unfinished.
        if ( ( null != content ) && !content.canClose() )
        {
            return;
        }
        final int previousID = currentID;
        final Solar5ProtoPanel panel = createPanel( id );
        // 0 is accepted with a null panel and clears the content; any other id without a panel
        // changes nothing, not even history.
        if ( ( null == panel ) && ( 0 != id ) )
        {
            return;
        }
        // Because the calculation screen is never pushed, Back from the screen after it skips over
        // it.
        if ( keepCurrent && ( CALC_SCREEN != previousID ) )
        {
            history.push( previousID );
        }
        currentID = id;
        // The panel is built here on the event thread; only the swap of the content is queued.
        executeSerially( "show " + id, () -> replaceContentWith( panel ) );
    }

    private void replaceContentWith( Solar5ProtoPanel panel )
    {
        if ( null != panel )
        {
            contentPanel.replaceContentWith( panel );
        }
        else
        {
            // With no panel the content is cleared on the event thread.
            invokeOnEventDispatchThread( () ->
                {
                    contentPanel.removeAll();
                    contentPanel.revalidate();
                    contentPanel.repaint();
                } );
        }
    }

    private Solar5ProtoPanel currentPanel()
    {
        // The first child is taken as the current screen, cast to Solar5ProtoPanel.
        return ( contentPanel.getComponentCount() > 0 ) ? (Solar5ProtoPanel) contentPanel.getComponent( 0 ) : null;
    }

    public void doClick( final int id )
    {
        invokeOnEventDispatchThread( "doClick " + id, () -> carryOut( id ) );
    }

    public void menuClick( int id )
    {
        doClick( id );
    }

    public void doBackNoPop()
    {
        invokeOnEventDispatchThread( () ->
            {
                // With an empty history, Back does nothing.
                if ( !history.isEmpty() )
                {
                    // keepCurrent is false, so the screen being left is not pushed. For example,
                    // going from 140 to 270 pushes 140; Back then pops 140 and leaves history
                    // empty.
                    show( history.pop(), false );
                }
            } );
    }

    /**
     * Called off the event thread: leaves the current screen for the one before it and answers
     * the id of the screen now on top. A calculation that goes on to a given screen only drops
     * the one before it, so that the given screen is made once, by its own item.
     */
    public int popCurrent()
    {
        if ( 0 != calcAndReturnPanelValue )
        {
            // poll, unlike pop, returns null on an empty history instead of throwing; the entry is
            // removed on the event thread.
            invokeOnEventDispatchThread( () -> history.poll() );
            return calcAndReturnPanelValue;
        }
        return popPanel();
    }

    public int popPanel()
    {
        try
        {
            final Solar5ProtoPanel panel = ThreadUtilities.invokeAndWait( () ->
                {
                    // An empty history gives screen 0, the empty screen.
                    currentID = history.isEmpty() ? 0 : history.pop();
                    return createPanel( currentID );
                } );
            // The swap runs on the calling thread, not through the serial executor; for a null
            // panel the clearing is still queued to the event thread.
            replaceContentWith( panel );
        }
        catch ( Exception e )
        {
            // On failure currentID keeps its old value, which is then returned.
            Logger.severe( e );
        }
        return currentID;
    }

    private void back()
    {
        final Solar5ProtoPanel content = currentPanel();
        // The screen first gets the chance to step back within itself; when it reports false, or
        // there is no screen, the program goes back through history.
        if ( ( null == content ) || !content.back() )
        {
            doBackNoPop();
        }
    }

    private void next()
    {
        final Solar5ProtoPanel content = currentPanel();
        // When the screen has no further step, Next starts a calculation that returns to the
        // starting screen.
        if ( ( null == content ) || !content.next() )
        {
            menuCalcAndReturn();
        }
    }

    public void doRecalc()
    {
        menuCalcAndReturn();
    }

    public void menuCalcAndReturn()
    {
        menuCalcAndReturn( 0 );
    }

    /**
     * Requests the base case when the project has no calculated scheme yet, else a recalculation
     * of the current scheme, and shows the calculation screen. After it the program goes to
     * screen, or with 0 saves and returns to the screen the calculation started from.
     */
    public void menuCalcAndReturn( int screen )
    {
        // Decided when the request is made; a fresh project with no calculated scheme gives
        // CALC_BASECASE (243).
        calc = sdi.hasCalculatedScheme() ? CALC_CURRENT : CALC_BASECASE;
        calcAndReturnPanelValue = screen;
        // The calculation screen is opened as an item, so the current screen's canClose can still
        // refuse it.
        doClick( CALC_SCREEN );
    }

    /** Tells cooperating threads whether the kernel runs. */
    public static CooperativeLock getAppLock()
    {
        return APP_LOCK;
    }

    public static int getCalc()
    {
        return calc;
    }

    public int getCalcAndReturnPanelValue()
    {
        return calcAndReturnPanelValue;
    }

    public void setItemy( int id )
    {
        currentID = id;
    }

    public void resetExitCondition()
    {
        exitCondition = false;
    }

    /**
     * Mode 2 (a calculation runs) turns the menus and buttons off; 0 turns them on. Answers the
     * old mode.
     */
    public int setMenumode( final int mode )
    {
        // The old mode is returned so that the caller can restore it afterwards.
        final int oldMode = menumode;
        menumode = mode;
        invokeOnEventDispatchThread( () ->
            {
                // Every mode other than 2 turns the menus and buttons back on.
                final boolean enabled = ( 2 != mode );
                for ( int i = 0; i < menuBar.getMenuCount(); i++ )
                {
                    menuBar.getMenu( i ).setEnabled( enabled );
                }
                backButton.setEnabled( enabled );
                nextButton.setEnabled( enabled );
            } );
        return oldMode;
    }

    public void pushWaitCursor()
    {
        waitCursor.push();
    }

    public void popWaitCursor()
    {
        waitCursor.pop();
    }

    /**
     * Utility-specific rate selection follows a calculation; no utility rate tables ship with this
     * program, so the calculated figures stand as they are.
     */
    public void setSCEorSMUDorSDGE()
    {
    }

    // ------------------------------------------------------------------------
    // References, settings, platform
    // ------------------------------------------------------------------------

    public Solar5DataIntegrity getSDIRef()
    {
        return sdi;
    }

    public Solar5Server getServerRef()
    {
        return server;
    }

    public static File getDataDir()
    {
        return DATA_DIR;
    }

    public static File getLogDir()
    {
        // A new File is made on each call, always the logs folder inside DATA_DIR.
        return new File( DATA_DIR, "logs" );
    }

    public PrintWriter createLogFile( String name ) throws IOException
    {
        getLogDir().mkdirs();
        // FileWriter overwrites a file of the same name and writes in the platform's default
        // charset.
        return new PrintWriter( new FileWriter( new File( getLogDir(), name ) ) );
    }

    public static boolean isGraphicsOff()
    {
        return GRAPHICS_OFF;
    }

    public static boolean isNo3DBuildings()
    {
        return NO_3D_BUILDINGS;
    }

    public static int getNoShadingState()
    {
        return NO_SHADING_STATE;
    }

    public static int getS5kMode()
    {
        return S5K_MODE;
    }

    public static String getS5kModeString()
    {
        return getS5kModeString( S5K_MODE );
    }

    public static String getS5kModeString( int mode )
    {
        // Negative or too-large modes fall back to index 0.
        return ( ( mode >= 0 ) && ( mode < S5K_MODE_STRINGS.length ) ) ? S5K_MODE_STRINGS[mode] : S5K_MODE_STRINGS[0];
    }

    public static boolean isNoS5KJNI()
    {
        return NO_S5KJNI;
    }

    public boolean getS5kTrace()
    {
        return S5K_TRACE;
    }

    public static OperatingSystem getOperatingSystem()
    {
        return OperatingSystemQueryable.OPERATING_SYSTEM;
    }

    public static boolean isMacOS()
    {
        return OperatingSystemQueryable.MAC_OS;
    }

    public static boolean isWindowsOS()
    {
        return OperatingSystemQueryable.WINDOWS_OS;
    }

    public static String getOperatingSystemName()
    {
        return System.getProperty( "os.name" );
    }

    public static String getJavaVersion()
    {
        return S5LAFUtils.getJavaVersion();
    }

    public static synchronized OpenGLVersionInfo getOpenGLVersionInfo()
    {
        // Synchronized, so only the first caller runs the OpenGL test and later callers get the
        // cached result.
        if ( null == openGLVersionInfo )
        {
            openGLVersionInfo = OpenGLTest.getOpenGLVersionInfo();
        }
        return openGLVersionInfo;
    }

    public static synchronized JOGLPackageInfo getJOGLPackageInfo()
    {
        if ( null == joglPackageInfo )
        {
            joglPackageInfo = new JOGLPackageInfo();
        }
        return joglPackageInfo;
    }

    public static void centerOnScreen( Window window, boolean setVisible )
    {
        ScreenCenterer.centerOnScreen( window, setVisible );
    }

    // ------------------------------------------------------------------------
    // Threads
    // ------------------------------------------------------------------------

    public static void execute( Runnable runnable )
    {
        execute( null, runnable );
    }

    public static void execute( String comment, Runnable runnable )
    {
        CONCURRENT_EXECUTOR.execute( runnable );
    }

    public static void executeSerially( Runnable runnable )
    {
        executeSerially( null, runnable );
    }

    public static void executeSerially( String comment, Runnable runnable )
    {
        SERIAL_EXECUTOR.execute( comment, runnable );
    }

    public static void invokeOnEventDispatchThread( Runnable runnable )
    {
        ThreadUtilities.invokeOnEventDispatchThread( runnable );
    }

    public static void invokeOnEventDispatchThread( String comment, Runnable runnable )
    {
        ThreadUtilities.invokeOnEventDispatchThread( comment, runnable );
    }

    // ------------------------------------------------------------------------
    // Dialogs
    // ------------------------------------------------------------------------

    /**
     * While the kernel runs, information and plain messages wait and are shown when it ends.
     */
    public static void setHoldNonCriticalMessages( boolean hold )
    {
        final List<Runnable> toShow = new ArrayList<Runnable>();
        // The flag and the list change under the same lock that showNonCritical checks, so each
        // message is either held or shown directly.
        synchronized ( heldMessages )
        {
            holdNonCriticalMessages = hold;
            if ( !hold )
            {
                toShow.addAll( heldMessages );
                heldMessages.clear();
            }
        }
        // Released messages are queued to the event thread in the order they were held, outside
        // the lock.
        for ( Runnable message : toShow )
        {
            invokeOnEventDispatchThread( message );
        }
    }

    private boolean showNonCritical( final Object message, final String title, final int messageType )
    {
        synchronized ( heldMessages )
        {
            // A held message makes the call return false; true means the dialog was shown right
            // away.
            if ( holdNonCriticalMessages )
            {
                heldMessages.add( () -> showMessageDialog( message, title, messageType ) );
                return false;
            }
        }
        // Shown outside the lock, so a modal dialog does not block setHoldNonCriticalMessages.
        return showMessageDialog( message, title, messageType );
    }

    public boolean showMessageDialog( Object message, String title, int messageType )
    {
        // The dialog is modal, so the call returns only after the user closes it.
        JOptionPane.showMessageDialog( this, message, title, messageType );
        return true;
    }

    public boolean showMessageDialog( Object message )
    {
        JOptionPane.showMessageDialog( this, message );
        return true;
    }

    public boolean showPlainMessageDialog( Object message, String title )
    {
        return showNonCritical( message, title, JOptionPane.PLAIN_MESSAGE );
    }

    public boolean showInformationMessageDialog( Object message, String title )
    {
        return showNonCritical( message, title, JOptionPane.INFORMATION_MESSAGE );
    }

    public boolean showWarningMessageDialog( Object message, String title )
    {
        return showMessageDialog( message, title, JOptionPane.WARNING_MESSAGE );
    }

    public boolean showErrorMessageDialog( Object message, String title )
    {
        return showMessageDialog( message, title, JOptionPane.ERROR_MESSAGE );
    }

    public int showConfirmDialog( Object message, String title, int optionType, int messageType )
    {
        // Returns a JOptionPane option constant, such as YES_OPTION, or CLOSED_OPTION when the
        // dialog is closed without a choice.
        return JOptionPane.showConfirmDialog( this, message, title, optionType, messageType );
    }

    public int showConfirmYesNoDialog( Object message, String title )
    {
        return showConfirmDialog( message, title, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE );
    }

    public Object showInputDialog( Object message, String title, int messageType, Icon icon, Object[] selectionValues, Object initialSelectionValue )
    {
        // Returns null when the user cancels.
        return JOptionPane.showInputDialog( this, message, title, messageType, icon, selectionValues, initialSelectionValue );
    }
}
