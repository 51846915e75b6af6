package solar5.utils;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Folders of the user's macOS account.
 */
public class S5MacEIOUtils
{
  private S5MacEIOUtils ()
  {
  }

  /**
   * The Desktop folder in the user's home folder.
   */
  public static File findUserDesktopFolder () throws FileNotFoundException
  {
    final File desktop = new File (System.getProperty ("user.home"), "Desktop");
    if (!desktop.isDirectory ())
    {
      throw new FileNotFoundException (desktop.getPath ());
    }
    return desktop;
  }
}
