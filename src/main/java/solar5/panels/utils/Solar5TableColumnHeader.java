package solar5.panels.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Shared by the input fields of a form: each column of fields takes the width of its widest
 * field, so the fields of a column line up.
 */
public class Solar5TableColumnHeader {

	private final Map<Integer, Integer> columnWidths = new HashMap<>();

	/**
	 * Widens the column to the given width when that is wider; answers the column's width.
	 */
	int fitColumn(int column, int width) {
		return columnWidths.merge(column, width, Math::max);
	}
}
