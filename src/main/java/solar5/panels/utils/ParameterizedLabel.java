package solar5.panels.utils;

import java.text.MessageFormat;

import javax.swing.JLabel;

/**
 * A label whose text is a pattern ("{0} sq ft"); it shows the pattern until its parameters are
 * set.
 */
public class ParameterizedLabel extends JLabel {

	private final String pattern;

	public ParameterizedLabel(String pattern) {
		super(pattern);
		this.pattern = pattern;
	}


	public void setLabelParameters(Object[] parameters) {
		setText(MessageFormat.format(pattern, parameters));
	}
}
