/*
 * Checks Solar5DataIntegrity's project data. The default floor plan gives house cells, areas and
 * wall widths, and the area stays the same when the plan is split over two floors. Project names
 * that leave the data folder or take its hidden or log folders are refused. A stored project with
 * two schemes reads back with its values on a new instance.
 */
package solar5.panels.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Rectangle;
import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

import solar5.model.BuildingModel3D;
import solar5.model.buildingModel3D.SimpleBuildingCell;

class Solar5DataIntegrityTest {

    private static Solar5DataIntegrity newProject(File dir, String name) {
        final Solar5DataIntegrity sdi = new Solar5DataIntegrity(dir);
        // Adding the project and resetting the base case gives the default 2000 sq ft plan that
        // the tests count from.
        sdi.addProject(name);
        sdi.resetBasecase();
        return sdi;
    }

    @Test
    void theInitialFloorPlanKeepsTheAreaAndGivesTheWalls() throws Exception {
        final Solar5DataIntegrity sdi = newProject(Files.createTempDirectory("sdi").toFile(), "Plan");
        // 2000 sq ft on one floor: 11 x 11 cells of 16 sq ft, 64 sq ft left over.
        assertEquals(121, sdi.findHouseCellCount());
        // 121 cells of 16 sq ft make 1936; the adjusted figure keeps the 64 left over, giving
        // 2000.
        assertEquals(1936f, sdi.getFloorPlanArea());
        assertEquals(2000f, sdi.getAdjustedSquareFootage());
        // One side is 11 cells of 4 ft, which is 44 ft; four sides make 176.
        assertEquals(44f, sdi.getGrossWallWidth(1));
        assertEquals(176f, sdi.getGrossWallWidth(Solar5DataIntegrity.ALL_SIDES));
        // The front faces south, where two 3 x 4 ft windows of the south kind are.
        assertEquals(38f, sdi.getNetWallWidthOfAllLevels(1));
        // A 9-ft wall gives 396 sq ft, less the two 12-sq-ft windows.
        assertEquals(44f * 9f - 24f, sdi.getNetSurfaceArea(1));
        assertEquals(96f, sdi.getWindowAreaOrient(Solar5DataIntegrity.ALL_SIDES));
        // Two floors halve the plan; emptying the upper one leaves one floor's area.
        sdi.setFloorsAbsolute(2f);
        sdi.setInitialFloorplan();
        assertEquals(2000f, sdi.getAdjustedSquareFootage());
        assertEquals(2f, sdi.getFloors(0));
        final BuildingModel3D model = sdi.getBuildingModel3DRef();
        // Filling all of level 1 with GROUND clears its house cells.
        model.fillRectangle(1, new Rectangle(0, 0, BuildingModel3D.DEFAULT_COLUMN_COUNT, BuildingModel3D.DEFAULT_ROW_COUNT), SimpleBuildingCell.GROUND);
        sdi.recalcAreatBM3D();
        assertEquals(1f, sdi.getFloors());
        // With the upper story cleared, only the lower half of the 2000 sq ft remains.
        assertEquals(1000f, sdi.getAreat());
    }

    @Test
    void aProjectNameMayNotLeaveTheDataFolderOrTakeItsHiddenOrLogFolders() throws Exception {
        final Solar5DataIntegrity sdi = newProject(Files.createTempDirectory("sdi").toFile(), "Test House");
        for (String name : new String[] {"a/b", "a\\b", ".hidden", "..", "logs"}) {
            // The failing name is passed as the message, so a failure shows which one was
            // accepted.
            assertFalse(sdi.isSchemeNameValid(name), name);
        }
        assertTrue(sdi.isSchemeNameValid("Cabin 2.0"));
    }

    @Test
    void aStoredProjectReadsBackWithItsSchemes() throws Exception {
        final File dir = Files.createTempDirectory("sdi").toFile();
        final Solar5DataIntegrity sdi = newProject(dir, "Round Trip");
        sdi.setSlat(40.5f);
        sdi.setName("Denver");
        sdi.setWindowwidth(2, 5f);
        sdi.postCalculationResults();
        // Scheme 1 is made from scheme 0's data. Selecting it before setData and storeProject
        // makes it the scheme stored as current.
        sdi.setStrat(1, sdi.getStrat(0));
        sdi.setIdnum0(1);
        sdi.setData();
        sdi.storeProject();

        final Solar5DataIntegrity reread = new Solar5DataIntegrity(dir);
        // A new instance on the same folder reads what storeProject wrote.
        assertTrue(reread.loadCurrentProject());
        assertEquals("Round Trip", reread.getProjectName());
        assertEquals(1, reread.getIdnum0()); // the scheme it was stored with
        assertEquals(2, reread.numSchemes());
        reread.setIdnum0(0);
        // After switching back to scheme 0, that scheme is read-only.
        assertTrue(reread.isReadOnlyScheme());
        assertEquals(40.5f, reread.getSlat());
        assertEquals("Denver", reread.getName());
        assertEquals(5f, reread.getWindowwidth(2));
        assertEquals(121, reread.findHouseCellCount());
    }
}
