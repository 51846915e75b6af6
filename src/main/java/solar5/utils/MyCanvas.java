/*
 * A JOGL canvas on the GL2 profile whose default capabilities turn double buffering off; its
 * display, destroy, paint, repaint and swapBuffers overrides only wrap the superclass calls in log
 * entries.
 */
package solar5.utils;

import com.jogamp.opengl.GLCapabilities;
import com.jogamp.opengl.GLProfile;
import com.jogamp.opengl.awt.GLCanvas;

import heed.logging.Logger;

import java.awt.Graphics;

final class MyCanvas
  extends GLCanvas
{

  private static GLCapabilities makeCapabilities ()
  {
    GLCapabilities gLCapabilities = new GLCapabilities (GLProfile.get (GLProfile.GL2));
    Logger.finer ("default capabilities: {0}", gLCapabilities);
    // Single-buffered, so drawing goes straight to the front buffer with no back buffer to
    // present.
    gLCapabilities.setDoubleBuffered (false);
    Logger.exiting (gLCapabilities);

    return gLCapabilities;
  }

  MyCanvas (GLCapabilities caps)
  {
    super (caps);
    Logger.entering ("<POST SUPER>: {0}", caps);
    Logger.exiting ();
  }

  MyCanvas ()
  {
    // The no-argument constructor uses the single-buffered GL2 capabilities; use the other
    // constructor to pass different ones.
    this (makeCapabilities ());
  }

  @Override
  public final void display ()
  {
    Logger.entering ();
    super.display ();
    Logger.exiting ();
  }

  @Override
  public final void destroy ()
  {
    Logger.entering ();
    super.destroy ();
    Logger.exiting ();
  }

  @Override
  public final void paint (Graphics g)
  {
    Logger.entering ();
    super.paint (g);
    Logger.exiting ();
  }

  @Override
  public final void repaint ()
  {
    Logger.entering ();
    super.repaint ();
    Logger.exiting ();
  }

    @Override
  public final void swapBuffers ()
  {
    Logger.entering ();
    super.swapBuffers ();
    Logger.exiting ();
  }

}
