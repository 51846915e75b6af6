package solar5.panels.utils;

/**
 * How one line's input field shows its value, from a screen resource line
 * "&lt;format pattern&gt; [&lt;columns&gt;]", e.g. "#,##0.0 6".
 */
public class InputFieldProperties {

	public static final InputFieldProperties DEFAULT = new InputFieldProperties("#,##0.##");

	private final String formatPattern;
	private final int columns;

	public InputFieldProperties(String line) {
		String[] parts = line.trim().split("\\s+");

		formatPattern = parts[0];
		columns = parts.length > 1 ? Integer.parseInt(parts[1]) : 8;
	}


	public String getFormatPattern() {
		return formatPattern;
	}


	public int getColumns() {
		return columns;
	}
}
