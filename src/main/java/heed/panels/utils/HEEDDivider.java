/*
 * Provides a fixed-size Swing strip that fills its inner area with a paint and is used as a
 * divider. The size argument is either a positive pixel count or one of the THIN, MEDIUM and THICK
 * sentinels, which findSize maps to sizes that depend on the operating system. The result becomes
 * both the preferred and the minimum square size. On macOS the default paint is a two-color
 * gradient with degenerate end points, which paintComponent re-anchors to the component's bounds
 * along the divider's orientation.
 */
package heed.panels.utils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Paint;

import javax.swing.JComponent;
import javax.swing.UIManager;

import solar5.Solar5App;

public class HEEDDivider extends JComponent implements Solar5App.OperatingSystemQueryable {

    private static final Color DEFAULT_OSX_GRADIENT_PAINT_COLOR_1 = new Color(236, 236, 236);
    private static final Color DEFAULT_OSX_GRADIENT_PAINT_COLOR_2 = new Color(216, 216, 216);

    public static final int THIN = 0;
    public static final int MEDIUM = -3;
    public static final int THICK = -6;

    public static final boolean VERTICAL = true;
    public static final boolean HORIZONTAL = false;

    /**
     * On macOS both gradient end points are (0,0); paintComponent replaces them before use.
     * Elsewhere this is the look-and-feel panel color.
     */
    public static final Paint DEFAULT_FIELD_PAINT = MAC_OS ? new GradientPaint(0, 0, DEFAULT_OSX_GRADIENT_PAINT_COLOR_1, 0, 0, DEFAULT_OSX_GRADIENT_PAINT_COLOR_2) : UIManager.getColor("Panel.background");
    /**
     * The cast holds because, off macOS, DEFAULT_FIELD_PAINT is the Color set just above.
     */
    public static final Color DEFAULT_BORDER_COLOR = MAC_OS ? new Color(184, 184, 184) : ((Color) DEFAULT_FIELD_PAINT).darker();

    public static final int SIZE_THIN = MAC_OS ? 2 : 0;
    public static final int SIZE_MEDIUM = MAC_OS ? 5 : 3;
    public static final int SIZE_THICK = MAC_OS ? 8 : 6;

    /**
     * Positive sizes pass through unchanged. 0, -3 and -6 pick the OS-specific sizes, so -3 gives
     * 5 on macOS and 3 elsewhere. Any other non-positive value is negated, so -4 gives 4.
     */
    private int findSize(int size) {
        if (size > 0) {
            return size;
        }
        switch (size) {
            case THIN:
                return SIZE_THIN;

            case MEDIUM:
                return SIZE_MEDIUM;

            case THICK:
                return SIZE_THICK;

            default:
                return -size;
        }
    }

    private final boolean vertical;

    public boolean isVertical() {
        return vertical;
    }

    private final Paint fieldPaint;

    public Paint getFieldPaint() {
        return fieldPaint;
    }

    private final Color borderColor;

    public Color getBorderColor() {
        return borderColor;
    }

    @Override
    public boolean isOpaque() {
        return true;
    }

    public HEEDDivider(
            boolean vertical,
            int size,
            Paint fieldPaint,
            Color borderColor
    ) {
        super();
        this.vertical = vertical;
        this.fieldPaint = fieldPaint;
        this.borderColor = borderColor;

        size = findSize(size);

        // The preferred size is square. Because getMinimumSize returns the same value, layouts
        // cannot shrink the divider below this size on either axis.
        Dimension d = new Dimension(size, size);
        setPreferredSize(d);
    }

    public HEEDDivider(
            boolean vertical,
            int size
    ) {
        this(vertical, size, DEFAULT_FIELD_PAINT, DEFAULT_BORDER_COLOR);
    }

    public HEEDDivider(boolean vertical) {
        this(vertical, THIN);
    }

    public HEEDDivider() {
        this(HORIZONTAL, THIN);
    }

    @Override
    public Dimension getMinimumSize() {
        return getPreferredSize();
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);

        Graphics2D gg = (Graphics2D) g;
        Insets insets = getInsets();
        int w = getWidth() - insets.left - insets.right;
        int h = getHeight() - insets.top - insets.bottom;

        Paint p = getFieldPaint();
        if (p instanceof GradientPaint) {
            GradientPaint c = (GradientPaint) p;
            // A non-cyclic gradient is rebuilt to span the inner area. A vertical divider shades
            // left to right across its width; a horizontal one shades top to bottom. With zero
            // insets and h=5, for example, it runs from (0,0) to (0,5). Cyclic gradients and plain
            // colors are used as given.
            if (!c.isCyclic()) {
                float x2, y2;
                if (isVertical()) {
                    x2 = insets.left + w;
                    y2 = insets.top;
                }
                else {
                    x2 = insets.left;
                    y2 = insets.top + h;
                }
                p = new GradientPaint(insets.left, insets.top, c.getColor1(), x2, y2, c.getColor2());
            }
        }

        gg.setPaint(p);
        gg.fillRect(insets.left, insets.top, w, h);
    }

    @Override
    protected String paramString() {
        return super.paramString()
                + ",vertical=" + vertical
                + ",fieldPaint=" + fieldPaint
                + ",borderColor=" + borderColor;
    }
}
