package heed.solarpositionview.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JToggleButton;

public class PlayToggleButton extends JToggleButton
{
    /** Icon when pressed while not selected (to play).
     */
    private final Icon playPressedImageIcon;

    /** Icon when pressed while selected (to pause).
     */
    private final Icon pausePressedImageIcon;

    /** Gets the ImageIcon for the button.
     */
    public static Icon getIconResource(String id)
    {
        // The resource path resolves relative to StepButton's package, which is this package too.
        // A missing resource yields a null URL, and ImageIcon then throws.
        return new ImageIcon(StepButton.class.getResource(id));
    }

    /** Construct a play/pause toggle button from icon resources and tool tips.
     */
    public PlayToggleButton(final String defaultImageIconResourceID,
                            final String playPressedImageIconResourceID,
                            final String selectedImageIconResourceID,
                            final String pausePressedImageIconResourceID,
                            final String playToolTipText,
                            final String pauseToolTipText)
    {
        super(StepButton.getIconResource(defaultImageIconResourceID));

        // Load the pressed icons and store them.

        this.playPressedImageIcon = getIconResource(playPressedImageIconResourceID);
        this.pausePressedImageIcon = getIconResource(pausePressedImageIconResourceID);

        // Set the tool tip and icons, and show only the icons.

        setToolTipText(playToolTipText);
        setSelectedIcon(StepButton.getIconResource(selectedImageIconResourceID));
        // The button starts unselected, so pressing it plays.
        setPressedIcon(playPressedImageIcon);

        setContentAreaFilled(false);
        setFocusPainted(false);

        // Change the pressed icon and tool tip when toggled.

        addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                // The toggle's selection has already flipped when the action fires, so this
                // reflects the new state. The pressed icon and tip then describe the next press.
                if (isSelected())
                {
                    setPressedIcon(pausePressedImageIcon);
                    setToolTipText(pauseToolTipText);
                }
                else
                {
                    setPressedIcon(playPressedImageIcon);
                    setToolTipText(playToolTipText);
                }
            }
        });
    }
}
