/*
 * Paints a NewInfoDocument's lines top to bottom, each in its own font, inside an 8-pixel empty
 * border. The preferred size and the painting advance by the same step per line, the font's height
 * plus the document's line gap, so the measured height matches what is drawn. Both read
 * document.lines() on every call, and the view never calls repaint itself.
 */
package solar5.panels.Basic;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;

import javax.swing.BorderFactory;
import javax.swing.JComponent;

/**
 * Draws a NewInfoDocument's lines, one under the other.
 */
public final class NewInfoView extends JComponent {

    private static final int MARGIN = 8;

    private final NewInfoDocument _document;

    public NewInfoView(final NewInfoDocument document) {
        _document = document;
        setBorder(BorderFactory.createEmptyBorder(MARGIN, MARGIN, MARGIN, MARGIN));
    }

    @Override
    public Dimension getPreferredSize() {
        int width = 0;
        int height = 0;
        for (NewInfoDocument.Line line : _document.lines()) {
            final FontMetrics metrics = getFontMetrics(line.font);
            width = Math.max(width, metrics.stringWidth(line.text));
            height += metrics.getHeight() + _document.lineGap();
        }
        final Insets insets = getInsets();
        return new Dimension(width + insets.left + insets.right, height + insets.top + insets.bottom);
    }

    @Override
    public Dimension getMaximumSize() {
        return new Dimension(Short.MAX_VALUE, getPreferredSize().height);
    }

    @Override
    protected void paintComponent(final Graphics graphics) {
        final Graphics2D graphics2D = (Graphics2D) graphics;
        graphics2D.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        graphics2D.setColor(getForeground());
        final Insets insets = getInsets();
        int y = insets.top;
        for (NewInfoDocument.Line line : _document.lines()) {
            final FontMetrics metrics = getFontMetrics(line.font);
            graphics2D.setFont(line.font);
            // drawString takes the baseline, so the line's top plus its ascent keeps the text
            // inside the line.
            graphics2D.drawString(line.text, insets.left, y + metrics.getAscent());
            y += metrics.getHeight() + _document.lineGap();
        }
    }
}
