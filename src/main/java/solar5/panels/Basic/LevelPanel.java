/*
 * Shows the current level's name in bold between a down button and an up button, under a
 * "SelectLevel" title. The panel does not act on clicks itself. Its owner registers listeners on
 * the two buttons, then pushes the label text and each button's enabled state back in through the
 * setters.
 */
package solar5.panels.Basic;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Chooses the level to edit: the level's name between a down and an up button.
 */
public final class LevelPanel extends JPanel {

    private final JButton _upButton;
    private final JButton _downButton;
    private final JLabel _levelLabel;

    public LevelPanel(final LevelModel levelModel) {
        // Leaves 4-pixel gaps between the title, the buttons and the name.
        super(new BorderLayout(4, 4));
        setOpaque(false);
        // No bottom inset, so whatever is stacked below sits close under the buttons.
        setBorder(BorderFactory.createEmptyBorder(8, 8, 0, 8));
        final JLabel title = new JLabel(FloorPlannerPanel.screenStringWithKey("SelectLevel"), SwingConstants.CENTER);
        _downButton = new JButton(FloorPlannerPanel.screenStringWithKey("LevelDown"));
        _upButton = new JButton(FloorPlannerPanel.screenStringWithKey("LevelUp"));
        // The model is read only here, for the first name shown; later level changes reach the
        // label only through setLevelLabelText.
        _levelLabel = new JLabel(levelModel.currentLevel().name(), SwingConstants.CENTER);
        _levelLabel.setFont(_levelLabel.getFont().deriveFont(Font.BOLD));
        add(title, BorderLayout.NORTH);
        add(_downButton, BorderLayout.WEST);
        add(_levelLabel, BorderLayout.CENTER);
        add(_upButton, BorderLayout.EAST);
    }

    public void setLevelLabelText(final String text) {
        _levelLabel.setText(text);
    }

    public void setUpButtonEnabled(final boolean enabled) {
        _upButton.setEnabled(enabled);
    }

    public void setDownButtonEnabled(final boolean enabled) {
        _downButton.setEnabled(enabled);
    }

    public void addUpButtonActionListener(final ActionListener listener) {
        _upButton.addActionListener(listener);
    }

    public void removeUpButtonActionListener(final ActionListener listener) {
        _upButton.removeActionListener(listener);
    }

    public void addDownButtonActionListener(final ActionListener listener) {
        _downButton.addActionListener(listener);
    }

    public void removeDownButtonActionListener(final ActionListener listener) {
        _downButton.removeActionListener(listener);
    }

    @Override
    public Dimension getMaximumSize() {
        // Unbounded width but the preferred height, so a vertical BoxLayout stretches the panel
        // sideways without giving it extra height.
        return new Dimension(Short.MAX_VALUE, getPreferredSize().height);
    }
}
