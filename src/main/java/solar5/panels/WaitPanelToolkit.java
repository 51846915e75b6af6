/*
 * Runs a phased calculation on a worker thread, with at most one run at a time across all
 * instances. The limit comes from the static busy flag, which is guarded by the class monitor.
 * doStuff waits up to 60 seconds for busy to clear, claims it, resets state and starts the thread.
 * The thread calls phasedRecalcInProgress until it returns false; each call reloads the data
 * object and then dispatches. Modes 243 and 246 go through calculateBasecase's states, and other
 * nonzero modes reload and then recalculate. Navigation happens by throwing WayOutException, which
 * the thread catches and hands to solar5App.menuClick. A finally block then clears busy and wakes
 * any waiters.
 */
package solar5.panels;

import solar5.Logger;
import solar5.Solar5App;
import solar5.panels.utils.Solar5DataIntegrity;
import solar5.panels.utils.Solar5Panel;

class WaitPanelToolkit
{
  static public boolean isBusy()
  {
    // This read takes no lock, so the value may already be stale when the caller acts on it.
    return busy;
  }

  void recalculate(int overwrite_mode)
  {
    Logger.debug.println("Wait:recalculate:" + overwrite_mode);
    // The data is pushed into the data object, the accumulator and surface area are rebuilt, and
    // the data is pushed again before the kernel runs. Results are posted only when runKernel
    // reports that it calculated.
    solar5App.pushWaitCursor();
    sdi.setData();
    sdi.forceRebuildZoneInfoAccumulator();
    sdi.recalculateSurfaceArea(true);
    sdi.setData();
    // The kernel runs on whichever thread calls this method; doStuff's worker makes that call.
    final boolean calculated = Solar5Panel.runKernel(solar5App.getServerRef(), sdi, false);
    solar5App.setSCEorSMUDorSDGE();
    solar5App.popWaitCursor();
    if (calculated) sdi.postCalculationResults();
    // The calc mode and idnum2 are reset after every run, so a following pass starts from normal
    // settings.
    sdi.setCalcnone();
    sdi.setIdnum2(0);
  }

  private void calculateBasecase(int calcMode) throws WayOutException
  {
    Logger.debug.println("Wait:calculateBasecase: calcMode: " + calcMode);
    sdi.debugPause("calculateBasecase() state = " + state);

    // Even states prepare a stratum and odd states run a pass. Example trace: state 0 sets
    // CALCMODE on stratum 0; state 1 runs the basecase; state 2 sets stratum 1; state 3 runs the
    // energy-efficient pass and leaves through menuClick(264).
    switch (state)
    {
      case 0:
      case 2:
      case 4:
        // Example: state 2 gives idnum1 = 2, so stratum index 1 gets the CALCMODE field.
        idnum1 = (state / 2) + 1;
        sdi.setStratfield(idnum1 - 1, Solar5DataIntegrity.CALCMODE, calcMode);
        break;

      case 1:
      case 3:
      case 5:
      {
        // Integer division maps states 1, 3 and 5 to passes 0, 1 and 2.
        idnum0 = state / 2;
        sdi.setIdnum0(idnum0);
        Logger.debug.println(
            "idnum0=" + idnum0
            + ",zip=" + zip
            + ",const_or_remodel=" + const_or_remodel);
        Logger.debug.println(
            "house_type=" + house_type
            + ",square_feet_house=" + square_feet_house);

        /*
         * Here we take care of the state as
         * appropriate and then load the SDI
         *  with the proper stuff
         */
        switch (idnum0)
        {
          case 0:

            /*
             * This is the basecase...
             */
            sdi.setCalctitle24B();
            sdi.setHEEDOrSBEED();
            // The basecase inputs are saved into fields so the energy-efficient pass can write the
            // same values back into the data object.
            zip = sdi.getZipcode();
            const_or_remodel = sdi.getConstructiontype();
            m_nMulti = sdi.getNMulti();
            house_type = sdi.getHousetype();
            garage = sdi.getGarage();
            condo_type = sdi.getCondotype();
            square_feet_house = sdi.getAreat();
            number_of_floors = sdi.getFloors();
            roof_type = sdi.getRoofTypeBaseCase();
            latitude = sdi.getSlat();
            rntype = sdi.getRntype();
            project_title = sdi.getIdproj();
            city_name = sdi.getName();
            m_common_walls = sdi.getCommonWallsType();
            m_common_floors = sdi.getCommonFloorsType();
            climateFileName = sdi.getClimatefilename();

            sdi.clearItemsArray();
            break;

          case 1:

            /*
             * This is the energy efficient...
             */
            sdi.setCalcenergyefficient();
            sdi.setHEEDOrSBEED();
            sdi.setZipcode(zip);
            sdi.setConstructiontype(const_or_remodel);
            sdi.setLstskm(1, (int) const_or_remodel);
            sdi.setNMulti(m_nMulti);
            sdi.setHousetype(house_type);
            sdi.setGarage(garage);
            sdi.setCondotype(condo_type);
            sdi.setAreatAbsolute(square_feet_house);
            sdi.setFloorsAbsolute(number_of_floors);
            sdi.setRoofTypeBaseCase(((int) roof_type));

            sdi.setSlat(latitude);
            sdi.setRntype(rntype);
            sdi.setCommonWallsType(m_common_walls);
            sdi.setCommonFloorsType(m_common_floors);
            sdi.setIdproj(project_title);
            sdi.setName(city_name);
            sdi.setClimatefilename(climateFileName);

            // The idnum2 value of 1 is cleared again by recalculate once the pass finishes.
            sdi.setIdnum2(1);  // Means I am an energy efficiency run.
            sdi.clearItemsArray();
            break;

          default:

            /*
             *  The following is stratum code from the calc case
             * (which was idnum0-1)...
             */
            sdi.setCalcbasic();
            // This pass copies the previous stratum's values into its own index.
            float[] strata = sdi.getStrat(idnum0 - 1);
            sdi.setStrat(idnum0, strata);
            sdi.setIdproj(project_title);
            sdi.setName(city_name);
            break;
        }
        Logger.debug.println("idnum0=" + idnum0 + ",zip=" + zip);
        recalculate(0);

        // After the basecase or energy-efficient pass, the floorplan and window positions are
        // reset and pushed back into the data.
        if (idnum0 < 2)
        {
          sdi.setIdnum0(idnum0);
          sdi.setInitialFloorplan();
          sdi.resetWindowDataPositions(0);
          sdi.setData();
        }
        sdi.setCalctitle24B();  // That done reset for regular appearance.
        // After the basecase, breaking lets state advance so the next call prepares pass 1. Later
        // passes end the run by throwing from menuClick.
        if (idnum0 < 1)
          break;
        // That done reset for regular appearance.
        sdi.setCalcnone();
        menuClick(264); // Like results Save
        state = 0; // Reset to initial state
        return;
      }

      default:
        break;
    }

    // Paths that fall through to here always advance exactly one state per call.
    state++;

    return;
  }
  /**
   * Static, so it is shared by every toolkit. doStuff and the worker's finally block change it
   * only while holding the class monitor.
   */
  private static boolean busy = false;
  private final Solar5App solar5App;
  private final Solar5DataIntegrity sdi;
  /**
   * The next phase to run. doStuff sets it to 0 before starting the thread, and the throwing
   * branches set it to 0 before they leave.
   */
  private int state;

  // ------------------------------------------------------------------------
  // These must be propagated between phasedRecalcInProgress() runs...
  // ------------------------------------------------------------------------
  private static float const_or_remodel;
  private static float house_type;
  private static float garage;
  private static float condo_type;
  private static float zip;
  private static float square_feet_house;
  private static float number_of_floors;
  private static float roof_type;
  private static float latitude;

  // State held from calculateBasecase()
  private static float rntype;
  private static float m_common_walls;
  private static float m_common_floors;
  private static int m_nMulti;

  /**
   * Unlike the static fields above, these belong to one toolkit. They are filled in pass 0 and
   * read in pass 1 of the same run.
   */
  private String project_title;
  private String city_name;
  private String climateFileName;

  private int idnum0;
  private int idnum1;

  /**
   * True only while the worker thread is looping.
   */
  private boolean m_isCalculating = false;

  // ------------------------------------------------------------------------
  // Implementation...
  // ------------------------------------------------------------------------

  public boolean isCalculating()
  {
    return m_isCalculating;
  }

  public void doStuff()
  {
    // The thread is created now but started only after busy has been claimed below.
    Thread t = new Thread("phasedRecalcInProgress")
    {
      @Override
      public void run()
      {
        Logger.notice.println(
            this,
            ".run: Will run kernel...");
        try
        {
          m_isCalculating = true;

          for (;;)
          {
            if (!phasedRecalcInProgress())
              break;
          }
        }
        catch (WayOutException e)
        {
          // Each navigation exit arrives here, because menuClick throws rather than navigating;
          // the carried item number is passed to the application.
          solar5App.menuClick(e.getWayOut());
        }
        finally
        {
          m_isCalculating = false;

          // busy is cleared and waiters are woken in finally, so the flag is released even when
          // the loop ends with an exception.
          synchronized (WaitPanelToolkit.class)
          {
            Logger.notice.println(
              this,
              ".run: Did run kernel...");

            busy = false;
            WaitPanelToolkit.class.notifyAll();
          }
        }
      }
    };

    // We give up mutex if we don't get it by this many milliseconds...
    final long MS_TIMEOUT = 60000;
    // The deadline is rechecked on each pass, because wait can return early or be woken for
    // another run; each pass waits only for the time left.
    final long exittime = System.currentTimeMillis() + MS_TIMEOUT;

    synchronized (WaitPanelToolkit.class)
    {
      try
      {
        while (busy && (System.currentTimeMillis()<exittime))
        {
          Logger.notice.println(
            this,
            ".doStuff: Will wait (for kernel) on "
            + WaitPanelToolkit.class);

          // Math.max(1, ...) keeps the timeout positive, because wait(0) would wait without any
          // limit.
          WaitPanelToolkit.class.wait(Math.max(1, exittime - System.currentTimeMillis()));

          Logger.notice.println(
            this,
            ".doStuff: Did wait (for kernel) on "
            + WaitPanelToolkit.class);
        }

        // busy still being true here means the deadline passed; returning now means the worker
        // thread is never started.
        if (busy)
        {
          // Here if we timed out!
          Logger.notice.println(
            this,
            ".doStuff: WaitPanelToolkit kernel locked by another thread.");
          return;
        }

        busy = true;
      }
      catch (InterruptedException e)
      {
        Logger.notice.println(
          this,
          ".doStuff: wait interuppted: " + e.getMessage());
      }
    }

    // state is reset before start so the worker's first pass begins at phase 0.
    state = 0;
    t.start();
  }

  /**
   * Are we in a phased recalculation? For now, this can be basecase,
   * close, or all calculations.
   *
   *
   * @return boolean
   *
   * @throws WayOutException
   *
   */
  private boolean phasedRecalcInProgress() throws WayOutException
  {
    Logger.notice.println(this, ".phasedRecalcInProgress: <IN>.");
    boolean isInProgress = false;
    Logger.debug.println("wait:10");
    {
      Logger.notice.println(
        this,
        ".phasedRecalcInProgress: Will sdi.reload.");
      sdi.reload();
      Logger.notice.println(
        this,
        ".phasedRecalcInProgress: Did sdi.reload.");
    }
    int calcMode = Solar5App.getCalc();

    Logger.debug.println(
        this,
        ".phasedRecalcInProgress: <IN> calcMode=" + calcMode
        + " state = " + state
        + " sdi.getIdnum0()=" + sdi.getIdnum0());

    // Mode 0 at the first phase leaves through menu item 201.
    if((calcMode == 0) && (state == 0))
    {
      menuClick(201);
    }
    else
    {
      switch (calcMode)
      {
        default:
          idnum1 = sdi.getIdnum0() + 1;
          Logger.debug.println(
              "phasedRecalcInProgress idnum1 is : " + idnum1
              + " state is " + state);
          Logger.debug.println(
              "calcMode = " + calcMode
              + ", idnum = " + idnum1);

          switch (state)
          {
            // The first phase only reloads and advances. The next call runs the calculation and
            // always leaves by throwing, with either the returned panel value or 264.
            case 0:
              sdi.reload();
              state++;
              isInProgress = true;
              break;

            case 1:
            {
              recalculate(1);
              int wayOut = solar5App.popCurrent();
              // Every panel that is the calculation screen is popped, so the way out is never that
              // screen.
              while (Solar5App.CALC_SCREEN == wayOut)
              {
                wayOut = solar5App.popPanel();
              }

              state = 0;
              wayOut = solar5App.getCalcAndReturnPanelValue();

              if (wayOut == 0)
                menuClick(264); // following a complete/normal calculation
              else
                menuClick(wayOut);

              break;
            }

            default:
              Logger.debug.println("WaitPanel:phasedRecalcInProgress:Uknown state");
              break;
          }

          break;

        // Modes 243 and 246 always report progress; their run ends only when calculateBasecase
        // throws.
        case 243:
        case 246:
          calculateBasecase(calcMode);
          isInProgress = true;
          break;
      }
    }

    return isInProgress;
  }

  private void menuClick(int item) throws WayOutException
  {
    // Throwing ends the current phase at once; the caller never continues past a menuClick.
    throw new WayOutException(item);
  }

  WaitPanelToolkit(Solar5App solar5App, Solar5DataIntegrity sdi)
  {
    // Construction only stores references; no thread starts until doStuff is called.
    this.solar5App = solar5App;
    this.sdi = sdi;
  }
}
