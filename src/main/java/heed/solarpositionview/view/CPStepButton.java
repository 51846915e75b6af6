/*
 * Base class for the small step buttons: it forwards a normal image pair and an autohighlight
 * image pair, with tool tip and segment position, to StepButton, and in addNotify applies Mac
 * bevel styling or the PC margin before the button becomes displayable.
 */
package heed.solarpositionview.view;

import heed.solarpositionview.util.StepButton;

import solar5.Solar5App;

@SuppressWarnings("serial")
class CPStepButton extends StepButton implements CPSegmentedButton
{
	/**
	 * Subclasses build their image paths from these two constants.
	 */
	static final String RESOURCE_ROOT = "/solar5/resources/solarposition";
	static final String PNG_EXT = ".png";

	CPStepButton(final String image, final String pressedImage, final String autohighlightImage,
		final String autohighlightPressedImage, final String autohighlightStepClause, final String toolTip,
		final String segmentedButtonPosition)
	{
		super(image, pressedImage, autohighlightImage, autohighlightPressedImage, toolTip, segmentedButtonPosition);
	}

	@Override
	public void addNotify()
	{
		setFocusable(false);
		if (Solar5App.MAC_OS_X_LAF)
		{
			CPClientPropertiesUtils.putButtonTypeProperty(this, "bevel");
			CPClientPropertiesUtils.putSmallSizeProperty(this);
			setMargin(MAC_ICON_BUTTON_MARGIN);
		}
		else
			setMargin(PC_BUTTON_MARGIN);
		super.addNotify();
	}
}
