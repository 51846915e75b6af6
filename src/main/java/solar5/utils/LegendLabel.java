/*
 * A JLabel for legend text that answers font-metric queries with LegendFontMetrics and copies
 * rendering hints from a caller-supplied Graphics into its own graphics. getFontMetrics returns a
 * new LegendFontMetrics on each call, so any code that asks this label for metrics measures text
 * with the fixed render context rather than the screen's. getGraphics takes the component's usual
 * graphics and overwrites its hints with those of the stored Graphics. The other overrides only
 * log around the superclass call.
 */
package solar5.utils;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.Icon;
import javax.swing.JLabel;

import solar5.Logger;

final class LegendLabel
  extends JLabel
{

  /**
   * Source of the rendering hints applied in getGraphics; it has to be a non-null Graphics2D by
   * the time getGraphics runs, because it is cast there.
   */
  private final Graphics _graphics;

  public LegendLabel (String text, Icon icon, int horizontalAlignment, Graphics graphics)
  {
    super (text, icon, horizontalAlignment);
    Logger.entering ("text: {0}, icon: {1}, horizontalAlignment: {2}, graphics: {3}", text, icon, horizontalAlignment, graphics);
    _graphics = graphics;
  }

  public LegendLabel (String text, int horizontalAlignment, Graphics graphics)
  {
    super (text, horizontalAlignment);
    Logger.entering ("text: {0}, horizontalAlignment: {1}", text, horizontalAlignment);
    _graphics = graphics;
  }

  public LegendLabel (String text, Graphics graphics)
  {
    super (text);
    Logger.entering ("text: {0}", text);
    _graphics = graphics;
  }

  public LegendLabel (Icon icon, Graphics graphics)
  {
    super (icon);
    Logger.entering ("icon: {0}", icon);
    _graphics = graphics;
  }

	@Override
  public final Font getFont ()
  {
    Logger.entering ();
    Font font = super.getFont ();
    Logger.exiting (font);
    return font;
  }

	@Override
  public final FontMetrics getFontMetrics (Font font)
  {
    Logger.entering ();
    // A new instance is made for whatever font is asked about; nothing is cached between calls.
    FontMetrics fontMetrics = new LegendFontMetrics (font);
    Logger.exiting (fontMetrics);
    return fontMetrics;
  }

	@Override
  public final Graphics getGraphics ()
  {
    Logger.entering ();
    Logger.finer ("isFontSet: {0}", isFontSet ());
    Logger.finer ("font: {0}", getFont ());
    // Component.getGraphics returns null while the label is not displayable, and the logging below
    // dereferences g, so this call needs a displayable label.
    Graphics2D g = (Graphics2D) super.getGraphics ();
    Logger.finer ("initial: {0}", g);
    Logger.finer ("graphics transform: {0}", g.getTransform ());
    Logger.finer ("graphics font: {0}", g.getFont ());
    Logger.finer ("graphics renderHints: {0}", g.getRenderingHints ());
    // Replaces the hints as a whole with those of the supplied graphics, so the label draws with
    // that context's antialiasing and other settings; the transform and font logged above stay
    // unchanged.
    g.setRenderingHints (((Graphics2D) _graphics).getRenderingHints ());
    Logger.exiting (g);
    return g;
  }

	@Override
  protected Graphics getComponentGraphics (Graphics graphics)
  {
    Logger.entering ();
    Graphics g = super.getComponentGraphics (graphics);
    Logger.exiting (g);
    return g;
  }

	@Override
  public final Dimension getPreferredSize ()
  {
    Logger.entering ();
    Dimension preferredSize = super.getPreferredSize ();
    Logger.exiting (preferredSize);
    return preferredSize;
  }

	@Override
  public final Dimension getMinimumSize ()
  {
    Logger.entering ();
    Dimension minimumSize = super.getMinimumSize ();
    Logger.exiting (minimumSize);
    return minimumSize;
  }

	@Override
  public final Dimension getMaximumSize ()
  {
    Logger.entering ();
    Dimension maximumSize = super.getMaximumSize ();
    Logger.exiting (maximumSize);
    return maximumSize;
  }

	@Override
  public final void paint (Graphics g)
  {
    Logger.entering (g.toString ());
    super.paint (g);
    Logger.exiting ();
  }

}
