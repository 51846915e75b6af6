package solar5.panels.utils;

import java.awt.LayoutManager;

import heed.panels.utils.HEEDTexturedBackgroundPanel;

/**
 * Background panel of the screen header.
 */
public class EdisonBGPanel extends HEEDTexturedBackgroundPanel {

	public EdisonBGPanel(LayoutManager layout) {
		super(layout);
	}
}
