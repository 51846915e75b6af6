package solar5.panels.Basic;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import solar5.panels.utils.FloorPlannerComponent;

/**
 * The site around the floor plan: the plan at its own size in the middle, with the rear above
 * it, the front below, and the left and right sides beside it.
 */
public final class SitePanel extends JPanel {

    public SitePanel(final FloorPlannerComponent floorPlannerComponent, final String back, final String front, final String right, final String left, final Font font, final Color color) {
        super(new BorderLayout());
        setBackground(color);
        floorPlannerComponent.setBackground(color.darker());
        // The plan keeps its preferred size, so its cells lie where its pixel conversions put them.
        final JPanel center = new JPanel(new GridBagLayout());
        center.setOpaque(false);
        center.add(floorPlannerComponent);
        add(center, BorderLayout.CENTER);
        add(label(back, font, SwingConstants.CENTER), BorderLayout.NORTH);
        add(label(front, font, SwingConstants.CENTER), BorderLayout.SOUTH);
        add(label(left, font, SwingConstants.LEFT), BorderLayout.WEST);
        add(label(right, font, SwingConstants.RIGHT), BorderLayout.EAST);
    }

    private static JLabel label(final String text, final Font font, final int alignment) {
        final JLabel label = new JLabel(text, alignment);
        label.setFont(font);
        label.setBorder(BorderFactory.createEmptyBorder(6, 8, 6, 8));
        return label;
    }
}
