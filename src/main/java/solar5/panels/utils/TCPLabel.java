package solar5.panels.utils;

import javax.swing.JLabel;

/**
 * The trailing label of a form line, after the line's field and label.
 */
public class TCPLabel extends JLabel {

	public TCPLabel(String text) {
		super(text);
	}
}
