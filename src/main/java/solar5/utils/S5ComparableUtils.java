package solar5.utils;

import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.util.Arrays;

/**
 * Prints fields for comparing objects by eye.
 */
public class S5ComparableUtils
{
  private S5ComparableUtils ()
  {
  }

  /**
   * Prints one line, "name: value"; arrays are printed with their elements.
   */
  public static void reflectOnField (Field field, Object value, PrintWriter pw)
  {
    String text = String.valueOf (value);
    if ((value != null) && value.getClass ().isArray ())
    {
      // deepToString of a one-element array prints the elements of any kind of array.
      text = Arrays.deepToString (new Object[] {value});
      text = text.substring (1, text.length () - 1);
    }
    pw.println (field.getName () + ": " + text);
  }
}
