/*
 * Abstract Swing base for the gauge components. It holds a display text, an integer value and
 * limit, and outline, needle and gauge widths, each width paired with its stroke. Every protected
 * setter stores its field and calls repaint, and the subclass's paintIndicator reads that state
 * back through the getters whenever paintComponent runs. The component has one fixed size:
 * indicatorSize plus its insets.
 */
package heed.solarpositionview.util;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.Stroke;

import javax.swing.BorderFactory;
import javax.swing.JComponent;

public abstract class Indicator extends JComponent
{
    /** The default outline width. */
    private static final int DEFAULT_OUTLINE_WIDTH = 2;

    /** The default outline stroke width. */
    private static final Stroke DEFAULT_OUTLINE_STROKE = new BasicStroke(DEFAULT_OUTLINE_WIDTH);

    private static final int DEFAULT_NEEDLE_WIDTH = 2;

    /** The default needle stroke. */
    private static final Stroke DEFAULT_NEEDLE_STROKE = new BasicStroke(DEFAULT_NEEDLE_WIDTH, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER);

    /** Default width of the indicator gauge. */
    private static final int DEFAULT_GAUGE_WIDTH = 10;

    /** The default gauge stroke. */
    private static final Stroke DEFAULT_GAUGE_STROKE = new BasicStroke(DEFAULT_GAUGE_WIDTH, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER);

    /** The default gauge fill. */
    private static final Paint DEFAULT_GAUGE_FILL = Color.GRAY;

    /** Reduce an angle to [0..360) degrees. */
    protected static final double reduceToUnsigned360(final double value)
    {
        // Subtracting whole turns with floor also wraps negative angles. For example, -30 gives
        // -30 - 360 * (-1) = 330, and 720 gives exactly 0.
        return value - 360.0 * Math.floor(value / 360.0);
    }

    /** Reduce an angle to [-180..180) degrees. */
    protected static final double reduceToSigned180(final double value)
    {
        // Shifting by 180 before reducing and shifting back keeps the interval half-open. For
        // example, 190 becomes reduce(370) - 180 = -170, and 180 becomes reduce(360) - 180 = -180,
        // so +180 is never returned.
        return reduceToUnsigned360(value + 180.0) - 180.0;
    }

    /**
     * Side length in pixels of the square drawing area, not counting insets. It is protected so
     * subclasses can read it directly while painting.
     */
    protected final int indicatorSize;

    private String text;

    /**
     * Whole degrees that the subclass draws as the needle angle. Subclasses round their double
     * inputs into it.
     */
    private int value;

    /**
     * Whole degrees that subclasses use to size the gauge arc; zero suppresses that arc in the
     * subclasses shown.
     */
    private int limit;

    private int outlineWidth;
    private Stroke outlineStroke;

    private int needleWidth;
    private Stroke needleStroke;

    private int gaugeWidth;
    private Stroke gaugeStroke;

    private Paint gaugeFill;

    @Override
    protected String paramString()
    {
        return super.paramString() +
               ",indicatorSize=" + this.indicatorSize +
               ",text=" + this.text +
               ",value=" + this.value +
               ",limit=" + this.limit +
               ",outlineWidth=" + this.outlineWidth +
               ",outlineStroke=" + this.outlineStroke +
               ",needleWidth=" + this.needleWidth +
               ",needleStroke=" + this.needleStroke +
               ",gaugeWidth=" + this.gaugeWidth +
               ",gaugeStroke=" + this.gaugeStroke +
               ",gaugeFill=" + this.gaugeFill;
    }

    protected final void setText(final String text)
    {
        this.text = text;

        repaint();
    }

    protected final void setValue(final int value)
    {
        this.value = value;

        repaint();
    }

    protected final void setLimit(final int limit)
    {
        this.limit = limit;

        repaint();
    }

    protected final void setOutlineWidth(final int outlineWidth)
    {
        this.outlineWidth = outlineWidth;
        // Width and stroke are always set together, because painters size radii from the width
        // while drawing with the stroke. The shared default stroke is reused when the width
        // matches the default.
        this.outlineStroke = (outlineWidth == DEFAULT_OUTLINE_WIDTH) ? DEFAULT_OUTLINE_STROKE : new BasicStroke(outlineWidth);

        repaint();
    }

    protected final void setNeedleWidth(final int needleWidth)
    {
        this.needleWidth = needleWidth;
        this.needleStroke = (needleWidth == DEFAULT_NEEDLE_WIDTH) ? DEFAULT_NEEDLE_STROKE : new BasicStroke(needleWidth, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER);

        repaint();
    }

    protected final void setGaugeWidth(int gaugeWidth)
    {
        this.gaugeWidth = gaugeWidth;
        // Subclasses place the gauge arc at radius minus half this width, so the stroke must be
        // rebuilt whenever the width changes.
        this.gaugeStroke = (gaugeWidth == DEFAULT_GAUGE_WIDTH) ? DEFAULT_GAUGE_STROKE : new BasicStroke(gaugeWidth, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER);

        repaint();
    }

    protected final void setGaugeFill(final Paint gaugeFill)
    {
        this.gaugeFill = gaugeFill;

        repaint();
    }

    public final int getIndicatorSize()
    {
        return this.indicatorSize;
    }

    public final String getText()
    {
        return this.text;
    }

    public final int getValue()
    {
        return this.value;
    }

    public final int getLimit()
    {
        return this.limit;
    }

    public final int getOutlineWidth()
    {
        return this.outlineWidth;
    }

    public final Stroke getOutlineStroke()
    {
        return this.outlineStroke;
    }

    public final int getNeedleWidth()
    {
        return this.needleWidth;
    }

    public final Stroke getNeedleStroke()
    {
        return this.needleStroke;
    }

    public final int getGaugeWidth()
    {
        return this.gaugeWidth;
    }

    public final Stroke getGaugeStroke()
    {
        return this.gaugeStroke;
    }

    public final Paint getGaugeFill()
    {
        return this.gaugeFill;
    }

    /**
     * Receives the same Graphics passed to paintComponent, after the superclass has painted.
     */
    protected abstract void paintIndicator(Graphics2D g2d);

    /** Constructs an indicator with the specified size.
     */
    public Indicator(final int size)
    {
        this.indicatorSize = size;

        // These setters run before any subclass constructor body, so subclasses that call
        // getOutlineWidth in their constructors see 2 rather than 0.
        setOutlineWidth(DEFAULT_OUTLINE_WIDTH);
        setNeedleWidth(DEFAULT_NEEDLE_WIDTH);
        setGaugeWidth(DEFAULT_GAUGE_WIDTH);
        setGaugeFill(DEFAULT_GAUGE_FILL);

        // Add a 2 pixel outside border.

        setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
    }

    @Override
    public Dimension getPreferredSize()
    {
        // Compute area based on indicator size and the added per-side insets.

        Insets insets = getInsets();

        // For example, a size of 100 with the 2-pixel border gives a preferred size of 104 by 104.
        return new Dimension(this.indicatorSize + insets.left + insets.right, this.indicatorSize + insets.top + insets.bottom);
    }

    @Override
    public Dimension getMinimumSize()
    {
        // Minimum and maximum both equal the preferred size, so layouts that honour them neither
        // shrink nor stretch the gauge.
        return getPreferredSize();
    }

    @Override
    public Dimension getMaximumSize()
    {
        return getPreferredSize();
    }

    @Override
    public boolean isOpaque()
    {
        // Returning false makes Swing paint the parent behind this component, so the area outside
        // the filled outline shows the parent.
        return false;
    }

    @Override
    public void paintComponent(final Graphics g)
    {
        super.paintComponent(g);

        paintIndicator((Graphics2D) g);
    }
}
