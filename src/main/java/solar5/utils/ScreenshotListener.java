/*
 * A GL event listener that captures frames: each display callback reads the GL2 drawable's pixels
 * into a new BufferedImage, which getImage returns until the next display. getImage returns null
 * before the first display.
 */
package solar5.utils;

import com.jogamp.opengl.GLAutoDrawable;
import com.jogamp.opengl.GLEventListener;
import com.jogamp.opengl.GLProfile;
import com.jogamp.opengl.util.awt.AWTGLReadBufferUtil;

import java.awt.image.BufferedImage;

//~--- classes ----------------------------------------------------------------

class ScreenshotListener
  implements GLEventListener
{

  private BufferedImage _image;

  //~--- get methods --------------------------------------------------------

  final BufferedImage getImage ()
  {
    return _image;
  }

  //~--- methods ------------------------------------------------------------

  @Override public final void init (GLAutoDrawable glad) {}

  @Override public void dispose (GLAutoDrawable glad) {}

  @Override public final void reshape (GLAutoDrawable glad, int x, int y, int width, int height) {}

  @Override
  public final void display (GLAutoDrawable glad)
  {
    GLProfile profile = GLProfile.get (GLProfile.GL2);
    // The false argument reads the image without an alpha channel.
    AWTGLReadBufferUtil readBufferUtil = new AWTGLReadBufferUtil (profile, false);

    // Passing true asks for AWT orientation, flipping GL's bottom-up rows so the image is
    // top-down.
    _image = readBufferUtil.readPixelsToBufferedImage (glad.getGL ().getGL2 (), true);
  }
}
