/*
 * Font metrics for legend labels that always report one fixed render context, an identity
 * transform with antialiasing and fractional metrics both on, so text is measured the same way
 * regardless of the device's graphics.
 */
package solar5.utils;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;

import solar5.Logger;

final class LegendFontMetrics
  extends FontMetrics
{

  private final FontRenderContext _frc;

  LegendFontMetrics (Font font)
  {
    super (font);
    Logger.entering (font);
    _frc = new FontRenderContext (new AffineTransform (), true, true);
    Logger.finer ("frc: {0}", _frc);
    Logger.exiting ();
  }

    @Override
  public FontRenderContext getFontRenderContext ()
  {
    Logger.entering ();
    Logger.exiting (_frc);
    return _frc;
  }

}
