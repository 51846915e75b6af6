package solar5.panels.utils;

import javax.swing.JLabel;

/**
 * The key letter shown beside a catalog window.
 */
public class CPLabel extends JLabel {

	public CPLabel(String text) {
		super(text);
	}
}
