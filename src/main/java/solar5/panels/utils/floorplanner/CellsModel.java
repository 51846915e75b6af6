package solar5.panels.utils.floorplanner;

import java.text.MessageFormat;
import java.util.Arrays;

/**
 * A row of cell modes, one byte each; Cells lays its grid out in it row by row. The fill methods
 * answer how many modes they changed.
 */
final class CellsModel {

    private final byte[] _modes;

    CellsModel(final int count, final byte mode) {
        _modes = new byte[count];
        Arrays.fill(_modes, mode);
    }

    byte get(final int index) {
        return _modes[index];
    }

    void set(final int index, final byte mode) {
        _modes[index] = mode;
    }

    /** Sets the mode only when the index still holds the assumed mode. */
    boolean setIfDidEqual(final byte assumed, final int index, final byte mode) {
        if (_modes[index] != assumed) {
            return false;
        }
        _modes[index] = mode;
        return true;
    }

    byte[] getRange(final int firstIndex, final int lastIndex) {
        return Arrays.copyOfRange(_modes, firstIndex, lastIndex);
    }

    int fillRange(final int firstIndex, final int lastIndex, final byte mode) {
        int changed = 0;
        for (int index = firstIndex; index < lastIndex; ++index) {
            if (_modes[index] != mode) {
                _modes[index] = mode;
                ++changed;
            }
        }
        return changed;
    }

    int fillRangeIfDidEqual(final byte assumed, final int firstIndex, final int lastIndex, final byte mode) {
        int changed = 0;
        for (int index = firstIndex; index < lastIndex; ++index) {
            if (_modes[index] == assumed && assumed != mode) {
                _modes[index] = mode;
                ++changed;
            }
        }
        return changed;
    }

    /**
     * Writes the modes as lines of columnCount cells, top row first: a GROUND cell as maskedLabel,
     * another Cell as label with {0} the cell's name, and a mode that is no Cell as unknownLabel.
     */
    String formatted(final StringBuilder builder, final String maskedLabel, final String label, final String unknownLabel, final int columnCount) {
        final Cell[] values = Cell.values();
        for (int rowStart = _modes.length - columnCount; rowStart >= 0; rowStart -= columnCount) {
            for (int index = rowStart; index < rowStart + columnCount; ++index) {
                final byte mode = _modes[index];
                if (mode < 0 || mode >= values.length) {
                    builder.append(unknownLabel);
                } else if (values[mode] == Cell.GROUND) {
                    builder.append(maskedLabel);
                } else {
                    builder.append(MessageFormat.format(label, values[mode].name()));
                }
            }
            builder.append('\n');
        }
        return builder.toString();
    }

    @Override
    public String toString() {
        return super.toString() + "[count=" + _modes.length + "]";
    }
}
