package heed.solarpositionview.view;

import java.awt.Insets;

/**
 * The margins of the control panel's buttons, one set for macOS's look and feel and one for the
 * others.
 */
interface CPSegmentedButton
{
	Insets PC_BUTTON_MARGIN = new Insets(1, 2, 1, 2);
	Insets MAC_ICON_BUTTON_MARGIN = new Insets(0, 0, 0, 0);
	Insets MAC_PLAY_ICON_BUTTON_MARGIN = new Insets(0, 2, 0, 2);
	Insets MAC_TEXT_BUTTON_MARGIN = new Insets(0, 4, 0, 4);
}
