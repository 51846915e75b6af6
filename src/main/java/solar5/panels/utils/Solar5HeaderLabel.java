package solar5.panels.utils;

import java.awt.Font;

import javax.swing.JLabel;

/**
 * A bold label of the screen header.
 */
public class Solar5HeaderLabel extends JLabel {

	public Solar5HeaderLabel(String text) {
		super(text);
		setFont(getFont().deriveFont(Font.BOLD));
	}
}
