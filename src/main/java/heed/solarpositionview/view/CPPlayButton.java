/*
 * Small play/pause toggle button for the control panel: the constructor passes the superclass
 * image paths for the play and pause states and their pressed forms, and addNotify styles it for
 * the platform before it becomes displayable.
 */
package heed.solarpositionview.view;

import heed.solarpositionview.util.PlayToggleButton;

import solar5.Solar5App;

@SuppressWarnings("serial")
class CPPlayButton extends PlayToggleButton implements CPSegmentedButton
{
	static final String RESOURCE_ROOT = "/solar5/resources/solarposition";
	static final String PNG_EXT = ".png";
	/**
	 * Resolves to /solar5/resources/solarposition/play-small.png; the other three paths follow the
	 * same pattern.
	 */
	static final String PLAY_IMAGE = RESOURCE_ROOT + "/play-small" + PNG_EXT;
	static final String PLAY_PRESSED_IMAGE = RESOURCE_ROOT + "/play-pressed-small" + PNG_EXT;
	static final String PAUSE_IMAGE = RESOURCE_ROOT + "/pause-small" + PNG_EXT;
	static final String PAUSE_PRESSED_IMAGE = RESOURCE_ROOT + "/pause-pressed-small" + PNG_EXT;

	CPPlayButton(final String toolTip, final String segmentedButtonPosition)
	{
		super(PLAY_IMAGE, PLAY_PRESSED_IMAGE, PAUSE_IMAGE, PAUSE_PRESSED_IMAGE, toolTip, segmentedButtonPosition);
	}

	@Override
	public void addNotify()
	{
		// Clicking the button does not take keyboard focus.
		setFocusable(false);
		if (Solar5App.MAC_OS_X_LAF)
		{
			CPClientPropertiesUtils.putButtonTypeProperty(this, "bevel");
			CPClientPropertiesUtils.putSmallSizeProperty(this);
			setMargin(MAC_PLAY_ICON_BUTTON_MARGIN);
		}
		else
			setMargin(PC_BUTTON_MARGIN);
		super.addNotify();
	}
}
