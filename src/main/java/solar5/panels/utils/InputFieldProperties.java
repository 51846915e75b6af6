package solar5.panels.utils;

/**
 * How an input field shows its value. No screen resource defines formats of its own, so every
 * line takes the default.
 */
public class InputFieldProperties {

	public static final InputFieldProperties DEFAULT = new InputFieldProperties();


	public String getFormatPattern() {
		return "#,##0.##";
	}


	public int getColumns() {
		return 8;
	}
}
