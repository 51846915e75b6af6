package solar5.panels.utils;

import java.text.DecimalFormat;
import java.text.ParsePosition;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JTextField;

/**
 * A text field holding a number shown with a decimal format pattern. A frozen field cannot be
 * edited; a petrified one stays frozen for good.
 */
public class Solar5TextField extends JTextField {

	private final DecimalFormat format = new DecimalFormat("#,##0.##");
	private boolean petrified;

	public Solar5TextField(int columns) {
		super(columns);
		setHorizontalAlignment(RIGHT);
	}


	/**
	 * Keeps the border's room but paints none of it.
	 */
	public static void makeBorderTransparent(JComponent c) {
		c.setBorder(BorderFactory.createEmptyBorder(c.getInsets().top, c.getInsets().left,
				c.getInsets().bottom, c.getInsets().right));
	}


	public void setFormatPattern(String pattern) {
		format.applyPattern(pattern);
	}


	public void setValue(double value) {
		setText(format.format(value));
	}


	public void setValue(String value) {
		setText(value);
	}


	/**
	 * Null when the text does not start with a number.
	 */
	public Number getValue() {
		return format.parse(getText().trim(), new ParsePosition(0));
	}


	public String getValueAsString() {
		return getText();
	}


	public void setFrozen(boolean freeze) {
		if (!petrified) {
			setEditable(!freeze);
			setFocusable(!freeze);
		}
	}


	public void setPetrified(boolean petrify) {
		setFrozen(true);
		petrified = petrify;
	}
}
