/*
 * Classifies the platform from an OS name string and holds, for each platform, a data directory
 * path relative to the user's home; only MAC has one, and WINDOWS and UNKNOWN hold null. The
 * timestamp field is set once, when the enum class initializes.
 */
package solar5.utils;

//~--- enums ----------------------------------------------------------------

public enum OperatingSystem
implements OperatingSystemConstants
{

  MAC
  ("Library/Application Support/"),
  WINDOWS
  (null),
  UNKNOWN
  (null);
  //~--- fields -------------------------------------------------------------

  private final String _userHomeRelativeApplicationDataDirectoryPath;

  /**
   * Milliseconds since the epoch, captured when this enum class is first initialized.
   */
  public final static long STARTUP_TIME = System.currentTimeMillis ();

  private static final String LOWER_CASE_MAC_OS_PREFIX = "mac os";
  private static final String LOWER_CASE_WINDOWS_OS_PREFIX = "windows";

  //~--- constructors -------------------------------------------------------

  OperatingSystem (String userHomeRelativeApplicationDataDirectoryPath)
  {
    _userHomeRelativeApplicationDataDirectoryPath = userHomeRelativeApplicationDataDirectoryPath;
  }

//~--- methods ------------------------------------------------------------

  public String userHomeRelativeApplicationDataDirectoryPath ()
  {
    return _userHomeRelativeApplicationDataDirectoryPath;
  }

  public final boolean isMac ()
  {
    return equals(OperatingSystem.MAC);
  }

  public final boolean isWindows ()
  {
    return equals(OperatingSystem.WINDOWS);
  }

  public final boolean isUnknown ()
  {
    return equals(OperatingSystem.UNKNOWN);
  }

  public static final OperatingSystem parse (String osName)
  {
    OperatingSystem type = null;

    // Matching is a case-insensitive prefix test, with Windows checked first: "Windows 10" maps to
    // WINDOWS, "Mac OS X" to MAC and "Linux" to UNKNOWN; a null name throws.
    osName = osName.toLowerCase ();

    if (osName.startsWith (LOWER_CASE_WINDOWS_OS_PREFIX))
    {
      type = WINDOWS;
    }
    else if (osName.startsWith (LOWER_CASE_MAC_OS_PREFIX))
    {
      type = MAC;
    }
    else
    {
      type = UNKNOWN;
    }

    return type;

  }

}
