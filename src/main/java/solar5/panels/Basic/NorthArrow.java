package solar5.panels.Basic;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Path2D;

import javax.swing.JComponent;

/**
 * An arrow pointing north on the floor plan, whose front is at the bottom. The rotation is how far
 * the building's front is turned clockwise from facing south (sfaces); at 0 north is straight up.
 */
public final class NorthArrow extends JComponent {

    private static final int SIZE = 44;

    private final String _label;
    private final int _rotationDegrees;

    public NorthArrow(final String label, final int rotationDegrees) {
        _label = label;
        _rotationDegrees = rotationDegrees;
        setOpaque(false);
    }

    @Override
    public Dimension getPreferredSize() {
        return new Dimension(SIZE, SIZE);
    }

    @Override
    protected void paintComponent(final Graphics graphics) {
        final Graphics2D g = (Graphics2D) graphics.create();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        final double radius = Math.min(getWidth(), getHeight()) / 2.0 - 2;
        g.translate(getWidth() / 2.0, getHeight() / 2.0);
        g.setColor(new Color(255, 255, 255, 160));
        g.fillOval((int) -radius, (int) -radius, (int) (2 * radius), (int) (2 * radius));
        // North's direction on the screen, clockwise from up.
        final double angle = Math.toRadians(-_rotationDegrees);
        g.rotate(angle);
        final Path2D arrow = new Path2D.Double();
        arrow.moveTo(0, -radius * 0.45);
        arrow.lineTo(radius / 3, radius * 0.6);
        arrow.lineTo(0, radius * 0.35);
        arrow.lineTo(-radius / 3, radius * 0.6);
        arrow.closePath();
        g.setColor(Color.darkGray);
        g.fill(arrow);
        g.rotate(-angle);
        g.setColor(Color.black);
        g.setFont(getFont().deriveFont(java.awt.Font.BOLD));
        final int labelWidth = g.getFontMetrics().stringWidth(_label);
        final int ascent = g.getFontMetrics().getAscent();
        g.drawString(_label, (int) (Math.sin(angle) * radius * 0.72) - labelWidth / 2, (int) (-Math.cos(angle) * radius * 0.72) + ascent / 2 - 1);
        g.dispose();
    }
}
