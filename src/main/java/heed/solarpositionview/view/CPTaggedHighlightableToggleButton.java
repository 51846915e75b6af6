/*
 * Highlightable toggle button with an immutable integer tag, set at construction and read back
 * through getTag.
 */
package heed.solarpositionview.view;

@SuppressWarnings("serial")
class CPTaggedHighlightableToggleButton extends CPHighlightableToggleButton
{
  private final int tag;
  final int getTag()
  {
  	return tag;
  }
  
	CPTaggedHighlightableToggleButton(final String text, final int tag, final String segmentedButtonPosition)
	{
		super(text, segmentedButtonPosition);
  	this.tag = tag;
	}
	
	CPTaggedHighlightableToggleButton(final String text, final int tag)
	{
		// Defaults to the middle segment position.
		this(text, tag, "middle");
	}
}
