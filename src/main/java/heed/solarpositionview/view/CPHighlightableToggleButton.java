package heed.solarpositionview.view;

import java.awt.Color;

/**
 * A toggle button that can be highlighted, for example to mark the current month or hour. A
 * highlighted button shows its text in the highlight colour.
 */
@SuppressWarnings("serial")
class CPHighlightableToggleButton extends CPToggleButton
{
	private static final Color HIGHLIGHT_COLOR = new Color(0xCC, 0x33, 0x00);
	private boolean _highlighted;
	private Color _normalForeground;

	CPHighlightableToggleButton(final String text, final String position)
	{
		super(text, position);
	}

	final void setHighlighted(final boolean highlighted)
	{
		if (_highlighted != highlighted)
		{
			_highlighted = highlighted;
			if (highlighted)
			{
				_normalForeground = getForeground();
				setForeground(HIGHLIGHT_COLOR);
			}
			else
			{
				setForeground(_normalForeground);
			}
		}
	}
}
