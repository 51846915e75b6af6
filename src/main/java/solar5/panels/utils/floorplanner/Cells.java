/*
 * Holds a rectangular grid of per-cell byte modes in a CellsModel, stored as one flat row-major
 * array. It maps row and column coordinates, or row and column ranges, onto flat index ranges in
 * that model. A mode can be read or written as a raw byte or as a Cell enum constant through its
 * ordinal. Writers check bounds first and throw IllegalArgumentException with a formatted message.
 * Single writes return the value read before the change, and range fills return the sum of the
 * counts the model's fills report; all ranges are half-open, with an exclusive last index.
 */
package solar5.panels.utils.floorplanner;

import java.text.MessageFormat;

import solar5.Logger;

final class Cells {

    /**
     * MessageFormat patterns; their arguments are the offending indices followed by the row and
     * column counts, in the order the check methods pass them.
     */
    private static final String CELL_ERROR_FORMAT = "({0}, {1}): Row index must be in the range [0..{2}) and column index must be in the range [0..{3})";
    private static final String COLUMN_RANGE_ERROR_FORMAT = "({0}, [{1}..{2})): Row index must be in the range [0..{3}), first column index must be in the range [0..{4}), and last column index must be in the range [<first column index>..{4}]";
    private static final String ROW_COLUMN_RANGE_ERROR_FORMAT = "([{0}..{1}), [{2}..{3})): First row index must be in the range [0..{4}), last row index must be in the range [<first row index>..{4}], first column index must be in the range [0..{5}), and last column index must be in the range [<first column index>..{5}]";

    /**
     * Grid size fixed at construction; the model is created with rowCount * columnCount entries.
     */
    private final int _rowCount, _columnCount;

    private final CellsModel _model;

    /**
     * Row-major layout: with 5 columns, cell (2, 3) is flat index 2 * 5 + 3 = 13.
     */
    private int baseIndexForRowIndex(final int rowIndex) {
        return rowIndex * _columnCount;
    }

    private byte getMode(final int index) {
        return this._model.get(index);
    }

    private void setMode(final int index, final byte mode) {
        this._model.set(index, mode);
    }

    private void setModeIfDidEqual(final byte assumed, final int index, final byte mode) {
        this._model.setIfDidEqual(assumed, index, mode);
    }

    /**
     * The stored byte is used as an index into Cell.values(), so a mode written through setMode
     * that is not a valid Cell ordinal makes this throw ArrayIndexOutOfBoundsException.
     */
    private Cell getCell(final int index) {
        final byte mode = getMode(index);
        final Cell[] values = Cell.values();
        return values[mode];
    }

    private void setCell(final int index, final Cell cell) {
        setMode(index, (byte) cell.ordinal());
    }

    private boolean containsCell(final int rowIndex, final int columnIndex) {
        return 0 <= rowIndex && rowIndex < this._rowCount
                && 0 <= columnIndex && columnIndex < this._columnCount;
    }

    /**
     * Checks a half-open range [firstIndex, lastIndex): firstIndex must name an existing index,
     * while lastIndex may equal count. With count 4, [3..4) and [3..3) pass, but [4..4) fails
     * because firstIndex must be below count.
     */
    private boolean countContainsRange(final int count, final int firstIndex, final int lastIndex) {
        return 0 <= firstIndex && firstIndex < count && firstIndex <= lastIndex && lastIndex <= count;
    }

    private boolean containsRange(final int rowIndex, final int firstColumnIndex, final int lastColumnIndex) {
        return 0 <= rowIndex && rowIndex < this._rowCount && countContainsRange(this._columnCount, firstColumnIndex, lastColumnIndex);
    }

    /**
     * Both dimensions are checked separately; an empty row or column range passes as long as its
     * first index lies inside the grid.
     */
    private boolean containsRange(final int firstRowIndex, final int lastRowIndex, final int firstColumnIndex, final int lastColumnIndex) {
        return countContainsRange(this._rowCount, firstRowIndex, lastRowIndex) && countContainsRange(this._columnCount, firstColumnIndex, lastColumnIndex);
    }

    private void checkCell(final int rowIndex, final int columnIndex) {
        if (!contains(rowIndex, columnIndex)) {
            throw new IllegalArgumentException(MessageFormat.format(CELL_ERROR_FORMAT, rowIndex, columnIndex, this._rowCount, this._columnCount));
        }
    }

    private void checkRange(final int rowIndex, final int firstColumnIndex, final int lastColumnIndex) {
        if (!containsRange(rowIndex, firstColumnIndex, lastColumnIndex)) {
            throw new IllegalArgumentException(MessageFormat.format(COLUMN_RANGE_ERROR_FORMAT, rowIndex, firstColumnIndex, lastColumnIndex, this._rowCount, this._columnCount));
        }
    }

    private void checkRange(final int firstRowIndex, final int lastRowIndex, final int firstColumnIndex, final int lastColumnIndex) {
        if (!containsRange(firstRowIndex, lastRowIndex, firstColumnIndex, lastColumnIndex)) {
            throw new IllegalArgumentException(MessageFormat.format(ROW_COLUMN_RANGE_ERROR_FORMAT, firstRowIndex, lastRowIndex, firstColumnIndex, lastColumnIndex, this._rowCount, this._columnCount));
        }
    }

    private byte[] getModeRange(final int firstIndex, final int lastIndex) {
        return this._model.getRange(firstIndex, lastIndex);
    }

    /**
     * Converts each mode byte in the model's range to its Cell constant, under the same ordinal
     * rule as the single-cell getCell.
     */
    private Cell[] getCellRange(final int firstIndex, final int lastIndex) {
        final byte[] modes = getModeRange(firstIndex, lastIndex);
        final Cell[] values = Cell.values();
        final Cell[] cells = new Cell[modes.length];
        for (int offset = 0; offset < cells.length; ++offset) {
            cells[offset] = values[modes[offset]];
        }
        return cells;
    }

    private int fillModeRange(final int firstIndex, final int lastIndex, final byte mode) {
        return this._model.fillRange(firstIndex, lastIndex, mode);
    }

    private int fillModeRangeIfDidEqual(final byte assumed, final int firstIndex, final int lastIndex, final byte mode) {
        return this._model.fillRangeIfDidEqual(assumed, firstIndex, lastIndex, mode);
    }

    private int fillCellRange(final int firstIndex, final int lastIndex, final Cell cell) {
        return fillModeRange(firstIndex, lastIndex, (byte) cell.ordinal());
    }

    @Override
    public final String toString() {
        return (super.toString() + "[rowCount=" + this._rowCount + ",columnCount=" + this._columnCount + ",model=" + this._model + "]");
    }

    /**
     * Used by both package constructors; it stores the counts and the model as given.
     */
    private Cells(final int rowCount, final int columnCount, final CellsModel model) {
        this._rowCount = rowCount;
        this._columnCount = columnCount;
        this._model = model;
    }

    Cells(final int rowCount, final int columnCount, final byte mode) {
        // The model is filled with the given mode across rowCount * columnCount cells; a product
        // beyond int range wraps before CellsModel receives it.
        this(rowCount, columnCount, new CellsModel(rowCount * columnCount, mode));
    }

    Cells(final int rowCount, final int columnCount, final Cell cell) {
        // Stores the Cell as its ordinal cast to byte.
        this(rowCount, columnCount, (byte) cell.ordinal());
    }

    final int getRowCount() {
        return this._rowCount;
    }

    final int getColumnCount() {
        return this._columnCount;
    }

    final boolean contains(final int rowIndex, final int columnIndex) {
        return containsCell(rowIndex, columnIndex);
    }

    /**
     * Unlike the writers, this reads without calling checkCell and goes straight to the flat index
     * rowIndex * columnCount + columnIndex.
     */
    final byte getMode(final int rowIndex, final int columnIndex) {
        return getMode(baseIndexForRowIndex(rowIndex) + columnIndex);
    }

    /**
     * The old mode is read before the write, so the caller gets the value that was replaced.
     */
    final byte setMode(final int rowIndex, final int columnIndex, final byte mode) {
        Logger.entering("({0},{1}): {2}", rowIndex, columnIndex, mode);
        checkCell(rowIndex, columnIndex);
        final int index = baseIndexForRowIndex(rowIndex) + columnIndex;
        final byte previousMode = getMode(index);
        setMode(index, mode);
        return previousMode;
    }

    /**
     * previousMode is read before the model's conditional write, and whether that write happens is
     * decided inside CellsModel.setIfDidEqual; the returned value is the mode found before the
     * call and can be compared with assumed.
     */
    final byte setModeIfDidEqual(final byte assumed, final int rowIndex, final int columnIndex, final byte mode) {
        Logger.entering("{0}, ({1},{2}): {3}", assumed, rowIndex, columnIndex, mode);
        checkCell(rowIndex, columnIndex);
        final int index = baseIndexForRowIndex(rowIndex) + columnIndex;
        final byte previousMode = getMode(index);
        setModeIfDidEqual(assumed, index, mode);
        return previousMode;
    }

    final Cell getCell(final int rowIndex, final int columnIndex) {
        return getCell(baseIndexForRowIndex(rowIndex) + columnIndex);
    }

    final Cell setCell(final int rowIndex, final int columnIndex, final Cell cell) {
        checkCell(rowIndex, columnIndex);
        final int index = baseIndexForRowIndex(rowIndex) + columnIndex;
        final Cell previousCell = getCell(index);
        setCell(index, cell);
        return previousCell;
    }

    /**
     * Within one row the cells are contiguous, so the column range maps to a single flat range;
     * with 5 columns, row 1 columns [1..4) becomes flat [6..9).
     */
    final Cell[] getCellRange(final int rowIndex, final int firstColumnIndex, final int lastColumnIndex) {
        checkRange(rowIndex, firstColumnIndex, lastColumnIndex);
        final int baseIndexForRowIndex = baseIndexForRowIndex(rowIndex);
        return getCellRange(baseIndexForRowIndex + firstColumnIndex, baseIndexForRowIndex + lastColumnIndex);
    }

    final int fillModeRange(final int rowIndex, final int firstColumnIndex, final int lastColumnIndex, final byte mode) {
        Logger.entering("({0}, [{1}..{2})): {3}", rowIndex, firstColumnIndex, lastColumnIndex, mode);
        checkRange(rowIndex, firstColumnIndex, lastColumnIndex);
        final int baseIndexForRowIndex = baseIndexForRowIndex(rowIndex);
        return fillModeRange(baseIndexForRowIndex + firstColumnIndex, baseIndexForRowIndex + lastColumnIndex, mode);
    }

    final int fillModeRangeIfDidEqual(final byte assumed, final int rowIndex, final int firstColumnIndex, final int lastColumnIndex, final byte mode) {
        Logger.entering("{0}, ({1}, [{2}..{3})): {4}", assumed, rowIndex, firstColumnIndex, lastColumnIndex, mode);
        checkRange(rowIndex, firstColumnIndex, lastColumnIndex);
        final int baseIndexForRowIndex = baseIndexForRowIndex(rowIndex);
        return fillModeRangeIfDidEqual(assumed, baseIndexForRowIndex + firstColumnIndex, baseIndexForRowIndex + lastColumnIndex, mode);
    }

    final int fillCellRange(final int rowIndex, final int firstColumnIndex, final int lastColumnIndex, final Cell cell) {
        checkRange(rowIndex, firstColumnIndex, lastColumnIndex);
        final int baseIndexForRowIndex = baseIndexForRowIndex(rowIndex);
        return fillCellRange(baseIndexForRowIndex + firstColumnIndex, baseIndexForRowIndex + lastColumnIndex, cell);
    }

    /**
     * Rows are not contiguous in the flat array unless the column range covers the full width, so
     * each row is filled as its own flat segment and the per-row results are summed. For rows
     * [1..3) and columns [0..2) in a 5-column grid, segments [5..7) and [10..12) are filled.
     */
    final int fillModeRange(final int firstRowIndex, final int lastRowIndex, final int firstColumnIndex, final int lastColumnIndex, final byte mode) {
        Logger.entering("([{0}..{1}), [{2}..{3})): {4}", firstRowIndex, lastRowIndex, firstColumnIndex, lastColumnIndex, mode);
        checkRange(firstRowIndex, lastRowIndex, firstColumnIndex, lastColumnIndex);
        int result = 0;
        for (int rowIndex = firstRowIndex; rowIndex < lastRowIndex; ++rowIndex) {
            int baseIndexForRowIndex = baseIndexForRowIndex(rowIndex);
            result += fillModeRange(baseIndexForRowIndex + firstColumnIndex, baseIndexForRowIndex + lastColumnIndex, mode);
        }
        return result;
    }

    /**
     * Same per-row walk as the two-dimensional fillModeRange, passing assumed to each segment's
     * conditional fill.
     */
    final int fillModeRangeIfDidEqual(final byte assumed, final int firstRowIndex, final int lastRowIndex, final int firstColumnIndex, final int lastColumnIndex, final byte mode) {
        Logger.entering("{0}, ([{1}..{2}), [{3}..{4})): {5}", assumed, firstRowIndex, lastRowIndex, firstColumnIndex, lastColumnIndex, mode);
        checkRange(firstRowIndex, lastRowIndex, firstColumnIndex, lastColumnIndex);
        int result = 0;
        for (int rowIndex = firstRowIndex; rowIndex < lastRowIndex; ++rowIndex) {
            int baseIndexForRowIndex = baseIndexForRowIndex(rowIndex);
            result += fillModeRangeIfDidEqual(assumed, baseIndexForRowIndex + firstColumnIndex, baseIndexForRowIndex + lastColumnIndex, mode);
        }
        return result;
    }

    /**
     * Per-row variant of the Cell fill, writing the Cell's ordinal as the mode of each segment.
     */
    final int fillCellRange(final int firstRowIndex, final int lastRowIndex, final int firstColumnIndex, final int lastColumnIndex, final Cell cell) {
        checkRange(firstRowIndex, lastRowIndex, firstColumnIndex, lastColumnIndex);
        int result = 0;
        for (int rowIndex = firstRowIndex; rowIndex < lastRowIndex; ++rowIndex) {
            int baseIndexForRowIndex = baseIndexForRowIndex(rowIndex);
            result += fillCellRange(baseIndexForRowIndex + firstColumnIndex, baseIndexForRowIndex + lastColumnIndex, cell);
        }
        return result;
    }

    /**
     * Passes text rendering to the model, adding the column count to the builder and the three
     * label strings.
     */
    private String formatted(final StringBuilder builder, final String maskedLabel, final String label, final String unknownLabel) {
        return this._model.formatted(builder, maskedLabel, label, unknownLabel, this._columnCount);
    }
}
