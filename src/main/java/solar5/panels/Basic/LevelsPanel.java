/*
 * Holds the add-level and remove-level buttons, centred in a row, with labels from the floor
 * planner's screen strings. The panel keeps no state and handles no clicks. Its owner enables or
 * disables each button and attaches listeners, with the add methods paired to the remove methods
 * for the same button.
 */
package solar5.panels.Basic;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * The buttons that add a story under the roof and remove the empty top story.
 */
public final class LevelsPanel extends JPanel {

    private final JButton _addLevelButton;
    private final JButton _removeLevelButton;

    public LevelsPanel() {
        // Centres the two buttons with 4-pixel gaps; if the panel is too narrow, FlowLayout wraps
        // the second button onto a new row.
        super(new FlowLayout(FlowLayout.CENTER, 4, 4));
        setOpaque(false);
        _addLevelButton = new JButton(FloorPlannerPanel.screenStringWithKey("AddLevel"));
        _removeLevelButton = new JButton(FloorPlannerPanel.screenStringWithKey("RemoveLevel"));
        add(_addLevelButton);
        add(_removeLevelButton);
    }

    public void setAddLevelButtonEnabled(final boolean enabled) {
        _addLevelButton.setEnabled(enabled);
    }

    public void setRemoveLevelButtonEnabled(final boolean enabled) {
        _removeLevelButton.setEnabled(enabled);
    }

    public void addLevelAddButtonActionListener(final ActionListener listener) {
        _addLevelButton.addActionListener(listener);
    }

    public void removeLevelAddButtonActionListener(final ActionListener listener) {
        _addLevelButton.removeActionListener(listener);
    }

    public void addLevelRemoveButtonActionListener(final ActionListener listener) {
        _removeLevelButton.addActionListener(listener);
    }

    public void removeLevelRemoveButtonActionListener(final ActionListener listener) {
        _removeLevelButton.removeActionListener(listener);
    }

    @Override
    public Dimension getMaximumSize() {
        // Capping the height at the preferred height keeps a vertical BoxLayout from stretching
        // the button row taller.
        return new Dimension(Short.MAX_VALUE, getPreferredSize().height);
    }
}
