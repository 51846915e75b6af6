/*
 * Step button whose normal image pair shows next and whose autohighlight image pair shows faster,
 * with paths built from the folder and extension inherited from CPStepButton.
 */
package heed.solarpositionview.view;

@SuppressWarnings("serial")
class CPStepForwardButton extends CPStepButton
{
	static final String NEXT_IMAGE = RESOURCE_ROOT + "/next-small" + PNG_EXT;
	/**
	 * Pressed-state counterpart of NEXT_IMAGE.
	 */
	static final String NEXT_PRESSED_IMAGE = RESOURCE_ROOT + "/next-pressed-small" + PNG_EXT;
  static final String FASTER_IMAGE = RESOURCE_ROOT + "/faster-small" + PNG_EXT;
  static final String FASTER_PRESSED_IMAGE = RESOURCE_ROOT + "/faster-pressed-small" + PNG_EXT;

  CPStepForwardButton(final String toolTip, final String segmentedButtonPosition)
  {
  	super(NEXT_IMAGE, NEXT_PRESSED_IMAGE, FASTER_IMAGE, FASTER_PRESSED_IMAGE, "first", toolTip, segmentedButtonPosition);
  }
}
