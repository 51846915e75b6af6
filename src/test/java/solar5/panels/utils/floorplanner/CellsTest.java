package solar5.panels.utils.floorplanner;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class CellsTest {

    @Test
    void fillsCountChangedCellsAndConditionalFillsSkipOthers() {
        Cells cells = new Cells(3, 4, Cell.GROUND);
        assertEquals(4, cells.fillCellRange(0, 2, 1, 3, Cell.HOUSE));
        assertEquals(2, cells.fillCellRange(0, 1, 0, 4, Cell.HOUSE)); // two were house already
        assertEquals(2, cells.fillModeRangeIfDidEqual((byte) Cell.HOUSE.ordinal(), 1, 0, 4, (byte) Cell.TREE.ordinal()));
        assertArrayEquals(new Cell[] { Cell.GROUND, Cell.TREE, Cell.TREE, Cell.GROUND }, cells.getCellRange(1, 0, 4));
        assertEquals(Cell.GROUND, cells.setCell(2, 3, Cell.GARAGE));
        assertEquals((byte) Cell.GARAGE.ordinal(), cells.setModeIfDidEqual((byte) Cell.HOUSE.ordinal(), 2, 3, (byte) 0));
        assertEquals(Cell.GARAGE, cells.getCell(2, 3)); // the assumed mode did not match
    }

    @Test
    void rangesOutsideTheGridAreRefused() {
        Cells cells = new Cells(2, 2, Cell.GROUND);
        assertThrows(IllegalArgumentException.class, () -> cells.setCell(2, 0, Cell.HOUSE));
        assertThrows(IllegalArgumentException.class, () -> cells.fillCellRange(0, 1, 3, Cell.HOUSE));
        assertThrows(IllegalArgumentException.class, () -> cells.fillModeRange(1, 0, 0, 1, (byte) 1));
    }
}
