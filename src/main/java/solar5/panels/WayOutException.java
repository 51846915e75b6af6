package solar5.panels;

/**
 * Leaves a calculation's phase loop for the menu item it names.
 */
public class WayOutException extends Exception
{
  private static final long serialVersionUID = 1L;

  private final int wayOut;

  public WayOutException(int wayOut)
  {
    this.wayOut = wayOut;
  }

  public int getWayOut()
  {
    return wayOut;
  }
}
