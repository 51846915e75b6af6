/*
 * Provides a wait screen and static entry points that start a calculation on a WaitPanelToolkit
 * worker whenever the calculation mode from Solar5App.getCalc() is nonzero. The panel starts that
 * work from addNotify, so the work begins when the panel is added to a displayed container. Its
 * constructor instead leaves through menu item 201 when the mode is 0.
 */
package solar5.panels;

import javax.swing.JComponent;

import solar5.Logger;
import solar5.Properties;
import solar5.Solar5App;
import solar5.panels.utils.Solar5DataIntegrity;
import solar5.panels.utils.TwoColumnPanel;

public class WaitPanel extends TwoColumnPanel
{
  public static void doStuffInToolkit(Solar5App solar5App,
                                      Solar5DataIntegrity sdi)
  {
    // A mode of 0 means there is nothing to calculate, so no toolkit is created and no thread
    // starts.
    if (0 != Solar5App.getCalc())       // button from calcnone so don't
    {                                   // go forward a page unless calculating
      WaitPanelToolkit wpt = new WaitPanelToolkit(solar5App, sdi);

      wpt.doStuff();
    }
  }

  /**
   * Reports the toolkit's static busy flag, which is shared by every toolkit instance.
   */
  public static boolean isDoingStuffInToolkit()
  {
    return WaitPanelToolkit.isBusy();
  }

  @Deprecated
  public WaitPanel(Solar5App solar5App, Solar5DataIntegrity sdi)
  {
    this(solar5App, sdi, false);
  }

  @Deprecated
  public WaitPanel(Solar5App solar5App,
                   Solar5DataIntegrity sdi,
                   boolean inDialog)
  {
    super("Wait", solar5App, sdi);

    if (0 == Solar5App.getCalc()) // button from calcnone so don't
    {
      Logger.notice.println(this, ".WaitPanel: Bailing out.");

      menuClick(201);
    }
    else
    {
      // label has already been set by its field initializer at this point, since initializers run
      // after super and before this body.
      for (int item = 0; item < label.length; item++)
      {
        turnOffItem(item);
      }
    }
  }

  // Label strings by item...
  private String[] label = Properties.getScreenLines("Wait");

  @Override
  public boolean validateInput(int n, JComponent c)
  {
    return true;
  }

  @Override
  public void addNotify()
  {
    super.addNotify();
    // addNotify can run more than once if the panel is removed and re-added; each time it may
    // start a new calculation, and that calculation waits for any earlier one.
    doStuffInToolkit(getSolar5AppRef(), getSDIRef());
  }

  @Override
  public boolean next()
  {
    Logger.debug.println(this, ".next");
    // Returning false keeps Next from moving on while the calculation runs; leaving this screen is
    // left to the worker.
    return false;
  }

  // ------------------------------------------------------------------------
  // Private data
  // ------------------------------------------------------------------------
  private boolean inDialog;
}
