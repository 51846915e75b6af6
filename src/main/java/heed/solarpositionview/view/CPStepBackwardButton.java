/*
 * Step button whose normal image pair shows previous and whose autohighlight image pair shows
 * slower, with paths built from the folder and extension inherited from CPStepButton.
 */
package heed.solarpositionview.view;

@SuppressWarnings("serial")
class CPStepBackwardButton extends CPStepButton
{
	static final String PREVIOUS_IMAGE = RESOURCE_ROOT + "/previous-small" + PNG_EXT;
	static final String PREVIOUS_PRESSED_IMAGE = RESOURCE_ROOT + "/previous-pressed-small" + PNG_EXT;
  static final String SLOWER_IMAGE = RESOURCE_ROOT + "/slower-small" + PNG_EXT;
  static final String SLOWER_PRESSED_IMAGE = RESOURCE_ROOT + "/slower-pressed-small" + PNG_EXT;
	
  CPStepBackwardButton(final String toolTip, final String segmentedButtonPosition)
  {
  	// The first two paths are the normal and pressed images, the next two the autohighlight and
  	// autohighlight-pressed images.
  	super(PREVIOUS_IMAGE, PREVIOUS_PRESSED_IMAGE, SLOWER_IMAGE, SLOWER_PRESSED_IMAGE, "last", toolTip, segmentedButtonPosition);
  }
}
