/*
 * Exercises BuildingModel3D in three ways. Edits made on the grid copy from
 * beginBuildingCellGridChanges stay out of the model until commit, and the commit sends one change
 * event. A copied BuildingCellHash keeps each cell's count. An upper-story cell with nothing
 * beneath it makes the roof invalid.
 */
package solar5.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Rectangle;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

import solar5.model.buildingModel3D.BuildingCellGrid;
import solar5.model.buildingModel3D.BuildingCellHash;
import solar5.model.buildingModel3D.SimpleBuildingCell;

class BuildingModel3DTest {

    @Test
    void editingACopyChangesTheModelOnlyOnCommitAndTellsListeners() {
        // There are 10 rows by 12 columns of 4-ft cells, which gives the width of 48 and the depth
        // of 40 checked below. getBuildingCellAt takes level, row and column in that order.
        BuildingModel3D model = new BuildingModel3D(2, 10, 12, false);
        AtomicInteger changes = new AtomicInteger();
        model.addBuildingModel3DChangeListener(e -> changes.incrementAndGet());
        BuildingCellGrid grid = model.beginBuildingCellGridChanges(0);
        grid.fillRectangle(new Rectangle(10, 8, 5, 5), SimpleBuildingCell.HOUSE); // clipped to 2 x 2
        // Before the commit the copy's cells are not in the model, so the far corner (row 9,
        // column 11) is still the default cell.
        assertTrue(model.getBuildingCellAt(0, 9, 11).isDefaultBuildingCell());
        model.commitBuildingCellGridChanges(grid);
        // The 5 x 5 rectangle at column 10, row 8 keeps only columns 10 to 11 and rows 8 to 9,
        // which is 4 cells.
        assertEquals(4, model.countBuildingCells(0, BuildingModel3D.HABITABLE_CELL_FILTER));
        assertSame(SimpleBuildingCell.HOUSE, model.getBuildingCellAt(0, 9, 11));
        // The single commit reaches the listener once. The grid edits made before it send nothing.
        assertEquals(1, changes.get());
        assertEquals(48f, model.modelWidth());
        assertEquals(40f, model.modelDepth());
    }

    @Test
    void aCopiedCellHashKeepsEachCellsCount() {
        BuildingCellHash hash = new BuildingCellHash();
        hash.enhashBuildingCell(SimpleBuildingCell.HOUSE);
        hash.enhashBuildingCell(SimpleBuildingCell.HOUSE);
        // The copy starts with HOUSE counted twice, so one dehash lowers the count to 1 and leaves
        // the entry in the map.
        BuildingCellHash copy = new BuildingCellHash(hash);
        copy.dehashBuildingCell(SimpleBuildingCell.HOUSE);
        assertEquals(1, copy.getHashMapSize()); // still held once
    }

    @Test
    void upperStoryOverNothingMakesTheRoofInvalid() {
        // Level 0 is the basement, so story 1 may sit over it while it is empty.
        BuildingModel3D model = new BuildingModel3D(3, 4, 4, true);
        model.fillRectangle(1, new Rectangle(0, 0, 3, 3), SimpleBuildingCell.HOUSE); // over an empty basement: fine
        model.fillRectangle(2, new Rectangle(0, 0, 2, 2), SimpleBuildingCell.HOUSE);
        assertFalse(model.isInvalidRoof());
        // Level 2's cell at column 3, row 3 lies outside story 1's 3 x 3 footprint, which covers
        // columns and rows 0 to 2, so it has nothing under it.
        model.fillRectangle(2, new Rectangle(3, 3, 1, 1), SimpleBuildingCell.HOUSE);
        assertTrue(model.isInvalidRoof());
    }
}
