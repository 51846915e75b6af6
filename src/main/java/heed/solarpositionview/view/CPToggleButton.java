/*
 * Text toggle button that, on becoming displayable, styles itself as a small segmented button at
 * its stored position under the Mac look and feel, or takes the PC margin otherwise.
 */
package heed.solarpositionview.view;

import javax.swing.JToggleButton;

import solar5.Solar5App;

@SuppressWarnings("serial")
class CPToggleButton extends JToggleButton implements CPSegmentedButton
{
	private static final float PC_SIZE_DELTA = -2;
	private final String _position;

	CPToggleButton(final String text, final String position)
	{
		super(text);
    _position = position;
	}
	
	CPToggleButton(final String text)
	{
		// Without a position, the button is a middle segment.
		this(text, "middle");
	}
	
	@Override
	public void addNotify()
	{
		setFocusable(false);
		if (Solar5App.MAC_OS_X_LAF)
		{
			CPClientPropertiesUtils.putSmallSegmentedProperties(this, _position);
			setMargin(MAC_TEXT_BUTTON_MARGIN);
		}
		else
		{
			setMargin(PC_BUTTON_MARGIN);
		}
		super.addNotify();
	}
}
