package heed.solarpositionview.util;

import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;

/** A two-dimensional indicator for altitude with a maximum of 90 degrees.
 */
public class AltitudeIndicator extends Indicator
{
    /** Offset of the text from the origin. */
    private static final int EXTRA_TEXT_SPACE = 5;

    /**
     * The value is rounded to a whole number, then a literal ".0" is appended; for example, 37.6
     * shows as "38.0".
     */
    private static final String VALUE_FORMAT = "%2.0f.0";

    /** Outline of a pie slice that is 1/4 of a circle. */
    private final Shape outline;

    private double altitude;

    private double maxAltitude;

    public final void setAltitude(final double altitude)
    {
        this.altitude = altitude;

        // The needle uses whole degrees, while the text keeps the rounded double.
        setValue((int) Math.rint(altitude));
        setText(String.format(VALUE_FORMAT, altitude));
    }

    public double getAltitude()
    {
        return this.altitude;
    }

    public final void setMaxAltitude(double maxAltitude)
    {
        this.maxAltitude = maxAltitude;

        setLimit((int) Math.rint(maxAltitude));
    }

    public double getMaxAltitude()
    {
        return this.maxAltitude;
    }

    public AltitudeIndicator(final int diameter)
    {
        super(diameter);

        // Here diameter acts as the quarter circle's radius, inset by the outline width so the
        // stroke stays inside the component.
        final int radius = diameter - getOutlineWidth();
        final int size = 2 * radius;

        // Java arc angles run counterclockwise from 3 o'clock, so 0..90 is the quarter above and
        // to the right of the origin.
        this.outline = new Arc2D.Float(-radius, -radius, size, size, 0, 90, Arc2D.PIE);
    }

    /** Moves the origin to the corner of the quarter circle so that the gauge is centered in the component.
     */
    private void setOrigin(Graphics2D g2d,
                           final int size,
                           final int outlineWidth)
    {
        Insets insets = getInsets();
        int x = size - outlineWidth;
        int y = -size + outlineWidth;

        // Example: width and height 104, insets 2, size 100, outline 2. Then x = 98 and the
        // translation is (3, 101), so the pie spans 3..101 on both axes.
        g2d.translate((getWidth() + insets.left - insets.right - x) / 2, (getHeight() + insets.top - insets.bottom - y) / 2);
    }

    /** Draws the altitude as a quarter circle with a needle.  The vertical position indicates 90 degrees.
     */
    @Override
    protected void paintIndicator(Graphics2D g2d)
    {
        final int diameter = getIndicatorSize();     // Radius of the quarter circle.
        final int gaugeWidth = getGaugeWidth();      // Width of the gauge and the needle used by it.
        final int outlineWidth = getOutlineWidth();  // Width of the outline.
        final String text = getText();               // Altitude text.

        // Store the current transformation and stroke.

        final AffineTransform savedTransform = g2d.getTransform();
        final Stroke savedStroke = g2d.getStroke();

        // Set the origin for this graphic.  Need to acquire the component size to find the center.

        setOrigin(g2d, diameter, outlineWidth);

        // Set the rendering mode to "high-quality".

        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

        // Fill the instrument background in.

        g2d.setPaint(getBackground());
        g2d.fill(this.outline);

        // Draw the gauge up to the limit.

        if (getLimit() > 0)
        {
            final int radius = diameter - outlineWidth - gaugeWidth / 2;

            g2d.setStroke(getGaugeStroke());
            g2d.setPaint(getGaugeFill());
            // The radius is pulled in by half the gauge width so the thick stroke sits just inside
            // the outline.
            g2d.drawArc(-radius, -radius, 2 * radius, 2 * radius, 0, getLimit());
        }

        // Draw the instrument value as needle, only for positive values.

        g2d.setPaint(getForeground());

        final int value = getValue();

        // Zero or negative altitude draws no needle.
        if (value > 0)
        {
            final int outerRadius = diameter - outlineWidth / 2;

            g2d.setStroke(getNeedleStroke());

            final AffineTransform unrotatedTransform = g2d.getTransform();

            // Screen y points down, so a positive rotation turns clockwise. Negating it swings the
            // needle up from the horizontal.
            g2d.rotate(-Math.toRadians(value));
            g2d.drawLine(outerRadius - gaugeWidth, 0, outerRadius, 0);
            g2d.setTransform(unrotatedTransform);
        }

        // Draw the value text near the origin.

        g2d.drawString(text, EXTRA_TEXT_SPACE, -(EXTRA_TEXT_SPACE));

        // Draw the outline, then restore the old stroke and transformation.

        g2d.setStroke(getOutlineStroke());
        g2d.draw(this.outline);
        g2d.setStroke(savedStroke);
        // Restores the caller's stroke and transform on the shared Graphics.
        g2d.setTransform(savedTransform);
    }
}
