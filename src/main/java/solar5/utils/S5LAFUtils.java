/*
 * Gives the UI platform and look-and-feel facts. OS and Java values are read once in the static
 * block, while whether the installed look and feel is the system one is worked out lazily on the
 * event thread. isSystemLAF queues that check when first needed and waits on the class lock until
 * setSystemLAF stores the answer and wakes all waiters, and later calls return the stored value.
 * The class also picks a writable desktop folder and, on Mac, turns dialogs into document-modal
 * sheets.
 */
package solar5.utils;

import java.awt.Dialog;
import java.awt.EventQueue;
import java.io.File;
import java.io.FileNotFoundException;

import javax.swing.JDialog;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;

import solar5.Log;
import solar5.Properties;
import solar5.Solar5App;

public class S5LAFUtils
{
  private static final boolean WINDOWS_OS;
  private static final boolean MAC_OS;
  private static final String OS_VERSION;
  private static final String JAVA_VERSION;
  private static final boolean JAVA64;

  //~--- static fields ------------------------------------------------------

  static
  {
    Solar5App.getOperatingSystem ();

    WINDOWS_OS = Solar5App.isWindowsOS ();
    // Mac is reported only when Windows is not, so at most one of the two flags is true.
    MAC_OS = !WINDOWS_OS && Solar5App.isMacOS ();

    OS_VERSION = System.getProperty ("os.version");
    JAVA_VERSION = System.getProperty ("java.version");
    // True only when the JVM reports a 64-bit data model.
    JAVA64 = (Integer.getInteger ("sun.arch.data.model").intValue () == 64);

    LINE_SEPARATOR = System.getProperty ("line.separator");
  }

  /**
   * _validSystemLAF marks that _systemLAF holds an answer, and _initializingSystemLAF marks that a
   * check is already queued, so at most one is queued at a time; all three fields are read and
   * written only under the class lock.
   */
  private static boolean _validSystemLAF = false;
  private static boolean _initializingSystemLAF = false;
  private static boolean _systemLAF;

  //~--- methods ------------------------------------------------------------

  private static synchronized void setSystemLAF (boolean systemLAF)
  {
    Log.entering (systemLAF);

    _validSystemLAF = true;
    _initializingSystemLAF = false;

    _systemLAF = systemLAF;

    // Wakes every thread blocked in isSystemLAF, not just one, since each of them needs the
    // answer.
    S5LAFUtils.class.notifyAll ();

    Log.exiting ();
  }

  private static final void initializeSystemLAF ()
  {
    Log.entering ();

    final Runnable task = new Runnable ()
    {
      @Override
      public final void run ()
      {
        Log.entering ("<initializeSystemLAF>");

        final String systemLookAndFeelClassName = UIManager.getSystemLookAndFeelClassName ();
        Log.finer ("systemLookAndFeelClassName: {0}", systemLookAndFeelClassName);

        final LookAndFeel lookAndFeel = UIManager.getLookAndFeel ();
        Log.finer ("lookAndFeel: {0}", lookAndFeel);

        // True only if the installed look and feel's class name equals the platform's system look
        // and feel class name.
        final boolean systemLAF = systemLookAndFeelClassName.equals (lookAndFeel.getClass ().getName ());

        setSystemLAF (systemLAF);

        Log.exiting ("<initializeSystemLAF>");
      }
    };

    // Runs on the event thread. A call to isSystemLAF made on the event thread before the answer
    // exists would wait for this task, which cannot run until that call returns.
    EventQueue.invokeLater (task);

    Log.exiting ();
  }

  //~--- get methods --------------------------------------------------------

  public static synchronized boolean isSystemLAF ()
  {
    Log.entering ();

    boolean interrupted = false;
    // Loops because a wait can return before the answer is set; the first caller that finds no
    // check under way queues one.
    while (!_validSystemLAF)
    {
      if (!_initializingSystemLAF)
      {
        Log.finer ("WILL initializeSystemLAF.");

        _initializingSystemLAF = true;

        initializeSystemLAF ();
      }

      Log.finer ("WILL wait.");
      try
      {
        // Waiting releases the class lock, which lets the event-thread task enter setSystemLAF.
        S5LAFUtils.class.wait ();
      }
      catch (InterruptedException ex)
      {
        Log.warning (ex);

        // The interrupt is restored only after the loop: with it set, each wait would throw at
        // once, keeping the class lock from setSystemLAF.
        interrupted = true;
      }
      Log.finer ("DID wait.");
    }
    if (interrupted)
    {
      Thread.currentThread ().interrupt (); // @note propagate interrupt.
    }

    final boolean systemLAF = _systemLAF;

    Log.exiting (systemLAF);
    return systemLAF;
  }

  public static String getOSVersion ()
  {
    return OS_VERSION;
  }

  public static String getJavaVersion ()
  {
    return JAVA_VERSION;
  }

  public static boolean isJava64 ()
  {
    return JAVA64;
  }

  public static boolean isWindowsLAF ()
  {
    return WINDOWS_OS && isSystemLAF ();
  }

  public static boolean isAppMayChangeUIColors ()
  {
    return !MAC_OS;
  }

  public static boolean isPreferGroupedObjectsHaveSameWidth ()
  {
    return true;
  }

  public static boolean isPreferAWTFileChooser ()
  {
    return MAC_OS;
  }

  private static boolean isRWDirectory (final File i_directory)
  {
    return ((i_directory != null) && i_directory.isDirectory () && i_directory.canRead () && i_directory.canWrite ());
  }

  private static String getErrorString (final String errorKey, final String suggest)
  {
    return Properties.getErrorString (errorKey, suggest);
  }

  public static File findUserDesktopDirectory (final String userHome, final String jdkDesktopCanonicalPathName, final String absoluteDesktopCanonicalPathName)
  {
    // On Mac the folder comes from S5MacEIOUtils and all three arguments are ignored; a lookup
    // failure is logged and gives null.
    if (MAC_OS)
    {
      try
      {
        return S5MacEIOUtils.findUserDesktopFolder ();
      }
      catch (FileNotFoundException ex)
      {
        Log.severe (ex);

        return null;
      }
    }
    else if (userHome != null)
    {
      // Each candidate must be a readable and writable directory, tried in this order: userHome
      // joined with the first name, then with the second, then userHome itself. For example,
      // "/home/u" with "Desktop" tries /home/u/Desktop first. The result is null if none qualifies
      // or userHome is null.
      final File parentDirectory = new File (userHome);
      if (jdkDesktopCanonicalPathName != null)
      {
        final File primaryTestDirectory = new File (parentDirectory, jdkDesktopCanonicalPathName);
        if (isRWDirectory (primaryTestDirectory))
        {
          return primaryTestDirectory;
        }
      }
      if (absoluteDesktopCanonicalPathName != null)
      {
        final File testFile = new File (parentDirectory, absoluteDesktopCanonicalPathName);
        if (isRWDirectory (testFile))
        {
          return testFile;
        }
      }
      if (isRWDirectory (parentDirectory))
      {
        return parentDirectory;
      }
    }

    return null;
  }
  /**
   * On Mac OS X, makes the dialog document modal and shows it as a document-modal sheet.
   */
  public static final void enableDocumentModalSheet (final JDialog dialog)
  {
    // On other systems the dialog keeps the modality it already has.
    if (MAC_OS)
    {
      {
        dialog.setModalityType (Dialog.ModalityType.DOCUMENT_MODAL);
        dialog.getRootPane ().putClientProperty ("apple.awt.documentModalSheet", Boolean.TRUE);
      }
    }
  }

  private static final String DIALOG_MODALITY_TYPE_CLASS_NAME = "java.awt.Dialog$ModalityType";
  private static final String VALUE_OF_METHOD_NAME = "valueOf";
  private static final String SET_MODALITY_TYPE_METHOD_NAME = "setModalityType";
  private static final String DOCUMENT_MODAL_ENUM_CONSTANT_NAME = "DOCUMENT_MODAL";

  private static final String LINE_SEPARATOR;
  
}
