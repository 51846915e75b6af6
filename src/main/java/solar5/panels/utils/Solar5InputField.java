package solar5.panels.utils;

import java.awt.Dimension;

/**
 * The input field of a form line, formatted by its line's properties and as wide as the widest
 * field of its column.
 */
public class Solar5InputField extends Solar5TextField {

	private final Solar5TableColumnHeader header;
	private final int column;

	public Solar5InputField(Solar5TableColumnHeader header, InputFieldProperties ifp, int line, int column) {
		super(ifp.getColumns());
		this.header = header;
		this.column = column;
		setName("line " + line);
		setFormatPattern(ifp.getFormatPattern());
	}


	@Override
	public Dimension getPreferredSize() {
		Dimension size = super.getPreferredSize();

		size.width = header.fitColumn(column, size.width);
		return size;
	}
}
