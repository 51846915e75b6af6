package heed.solarpositionview.util;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;

public class StepButton extends JButton
{
    /** Standard icon when not pressed.
     */
    private final Icon standardIcon;

    /** Standard icon when pressed.
     */
    private final Icon standardPressedIcon;

    /** Alternate icon when not pressed.
     */
    private final Icon alternateIcon;

    /** Alternate icon when pressed.
     */
    private final Icon alternatePressedIcon;

    /** Standard tool tip.
     */
    private final String standardToolTipText;

    /** Alternate tool tip.
     */
    private final String alternateToolTipText;

    /** True to use the alternate icons and tool tips.
     */
    private boolean useAlternateIconsAndToolTips;

    /** Gets the ImageIcon for the button.
     */
    public static Icon getIconResource(String id)
    {
        // A missing resource yields a null URL, and the ImageIcon constructor then throws.
        return new ImageIcon(StepButton.class.getResource(id));
    }

    /** Sets whether the alternate icons and tool tip are used.
     */
    public final void setUseAlternateIconsAndToolTips(boolean value)
    {
        // Does nothing when the mode is unchanged, so icons and tip are only swapped on a real
        // switch.
        if (this.useAlternateIconsAndToolTips != value)
        {
            this.useAlternateIconsAndToolTips = value;

            // The icon, pressed icon and tip switch together, so they never mix standard and
            // alternate.
            if (value)
            {
                setIcon(this.alternateIcon);
                setPressedIcon(this.alternatePressedIcon);
                setToolTipText(this.alternateToolTipText);
            }
            else
            {
                setIcon(this.standardIcon);
                setPressedIcon(this.standardPressedIcon);
                setToolTipText(this.standardToolTipText);
            }
        }
    }

    /**
     * @return true iff the alternate icons and tool tip are used.
     */
    public final boolean isUseAlternateIconsAndToolTips()
    {
        return useAlternateIconsAndToolTips;
    }

    /** Construct a button with standard and alternate icons and tool tips.  The standard ones are used initially.
     */
    public StepButton(final String standardImageIconResourceID,
                      final String standardPressedImageIconResourceID,
                      final String alternateImageIconResourceID,
                      final String alternatePressedImageIconResourceID,
                      final String standardToolTipText,
                      final String alternateToolTipText)
    {
        // Load the icons and store them.

        this.standardIcon = getIconResource(standardImageIconResourceID);
        this.standardPressedIcon = getIconResource(standardPressedImageIconResourceID);

        this.alternateIcon = getIconResource(alternateImageIconResourceID);
        this.alternatePressedIcon = getIconResource(alternatePressedImageIconResourceID);

        // Store the tool tip strings for later use.

        this.standardToolTipText = standardToolTipText;
        this.alternateToolTipText = alternateToolTipText;

        // Set the tool tip and icons, and show only the icons.

        setToolTipText(standardToolTipText);

        // Standard icons first, matching useAlternateIconsAndToolTips starting false.
        setIcon(standardIcon);
        setPressedIcon(standardPressedIcon);

        // With no content area and no focus ring, only the icons show.
        setContentAreaFilled(false);
        setFocusPainted(false);
    }
}
