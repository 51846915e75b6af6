package heed.solarpositionview.util;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;

/** A 360 degree bearing indicator.
 */
public class AzimuthIndicator extends Indicator
{
    private static final int GAUGE_WIDTH = 8;

    private static final int EXTRA_TEXT_BASELINE = 1;

    private static final String VALUE_FORMAT = "%3.0f.0";
    private static final String UNDEFINED_TEXT = "--";

    private static final int SOUTH_AZIMUTH = 180;

    /** Outline of the gauge. */
    private final Shape outline;

    private double azimuth;

    private boolean undefined;

    private boolean belowEcliptic;

    public final void setAzimuth(final double azimuth)
    {
        this.azimuth = azimuth;

        // An infinite azimuth marks the direction as undefined: the text becomes "--" and no
        // needle is drawn.
        this.undefined = Double.isInfinite(azimuth);

        // Shifts so that south is 0. For example, 270 becomes 90 and 30 becomes -150.
        double normalizedValue = reduceToSigned180(azimuth - SOUTH_AZIMUTH);

        setValue((int) Math.rint(normalizedValue));

        // The text shows only the magnitude; the needle gives the side.
        double value = Math.abs(normalizedValue);

        setText(this.undefined ? UNDEFINED_TEXT : String.format(VALUE_FORMAT, value));
    }

    public final double getAzimuth()
    {
        return this.azimuth;
    }

    public final void setMinMaxAzimuth(final double minMaxAzimuth)
    {
        // Unlike the azimuth, the limit is not shifted by 180.
        setLimit((int) reduceToSigned180(minMaxAzimuth));
    }

    public final double getMinMaxAzimuth()
    {
        return getLimit();
    }

    public final void setBelowEcliptic(boolean belowEcliptic)
    {
        this.belowEcliptic = belowEcliptic;
    }

    public final boolean isBelowEcliptic()
    {
        return this.belowEcliptic;
    }

    public AzimuthIndicator(final int diameter)
    {
        super(diameter);

        final int radius = diameter / 2 - getOutlineWidth();

        this.outline = new Ellipse2D.Float(-radius, -radius, 2 * radius, 2 * radius);

        setGaugeWidth(GAUGE_WIDTH);
    }

    /** Draws a circular gauge with a needle indicating the azimuth relative to south, and the gauge arc spanning the
     * azimuth limit.
     */
    @Override
    protected void paintIndicator(Graphics2D g2d)
    {
        final int diameter = this.indicatorSize;             // Outside diameter of the gauge.
        final int radius = diameter / 2 - getOutlineWidth(); // Radius of the needle and gauge arcs based on their center.
        final int gaugeWidth = getGaugeWidth();              // Width of the gauge and the needle used by it.
        final String text = getText();                       // Azimuth text.

        // Store the current transformation and stroke.

        final AffineTransform savedTransform = g2d.getTransform();
        final Stroke savedStroke = g2d.getStroke();

        // Move the graphics origin to the center of the component.

        g2d.translate(getWidth() / 2, getHeight() / 2);

        // Set the rendering mode to "high-quality".

        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

        // Fill the instrument background in.

        g2d.setPaint(getBackground());
        g2d.fill(this.outline);

        // Draw the gauge for a non-zero limit.

        int limit = getLimit();

        if (limit != 0)
        {
            final int gaugeRadius = radius - gaugeWidth / 2;

            g2d.setStroke(getGaugeStroke());
            g2d.setPaint(getGaugeFill());
            // Start and extent are in degrees, counterclockwise from 3 o'clock. Example: limit 60
            // gives start 150 with extent 240, or -120 when below the ecliptic.
            g2d.drawArc(-gaugeRadius, -gaugeRadius, 2 * gaugeRadius, 2 * gaugeRadius, limit + 90, 2 * (isBelowEcliptic() ? -limit : (180 - limit)));
        }

        g2d.setPaint(getForeground());

        // Only draw the needle if the azimuth is defined.

        if (!this.undefined)
        {
            g2d.setStroke(getNeedleStroke());

            final AffineTransform unrotatedTransform = g2d.getTransform();

            // The needle is drawn along +y, so value 0 points straight down. Positive values turn
            // it clockwise on screen.
            g2d.rotate(Math.toRadians(getValue()));
            g2d.drawLine(0, radius - gaugeWidth, 0, radius);
            g2d.setTransform(unrotatedTransform);
        }

        // Draw the text centered on the origin.

        Rectangle2D textBounds = getFont().getStringBounds(text, g2d.getFontRenderContext());

        // getY() is negative (the ascent), so the baseline falls about half the ascent below the
        // center.
        g2d.drawString(text, (int) (textBounds.getX() - textBounds.getWidth() / 2), -((int) (EXTRA_TEXT_BASELINE + textBounds.getY() / 2)));

        // Draw the outline, then restore the old stroke and transformation.

        g2d.setStroke(getOutlineStroke());
        g2d.draw(this.outline);

        g2d.setStroke(savedStroke);
        // Restores the caller's stroke and transform on the shared Graphics.
        g2d.setTransform(savedTransform);
    }
}
