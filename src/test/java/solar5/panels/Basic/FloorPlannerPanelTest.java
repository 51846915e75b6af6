/*
 * Drives the floor-plan panel through a whole app started on a temporary data folder with
 * AppDriver. Each test calls open first for a new project, then uses click and drag. Both helpers
 * return the titles of the messages OK'd while they ran. The tests then check cell counts and
 * areas in Solar5DataIntegrity, and the buttons' enabled states.
 */
package solar5.panels.Basic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static solar5.AppDriver.find;

import java.awt.EventQueue;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.List;

import javax.swing.AbstractButton;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import solar5.AppDriver;
import solar5.Solar5App;
import solar5.model.BuildingModel3D;
import solar5.model.buildingModel3D.SimpleBuildingCell;
import solar5.panels.AboutPanel;
import solar5.panels.utils.FloorPlannerComponent;
import solar5.panels.utils.Solar5DataIntegrity;

/**
 * View > Floor Plan (140), driven as a user drives it: OK is pressed on each message, and the
 * messages are told by their titles.
 */
class FloorPlannerPanelTest {

    /**
     * JUnit gives each test a new empty folder, so projects never carry over from one test to the
     * next.
     */
    @TempDir
    File dataDir;

    private Solar5App app;
    private Solar5DataIntegrity sdi;
    private FloorPlannerPanel panel;

    /** A new project (2000 sq ft on one floor, 11 x 11 cells), on its floor plan. */
    private void open() throws Exception {
        app = AppDriver.start(dataDir);
        sdi = app.getSDIRef();
        panel = AppDriver.newProject(app, "Plan");
    }

    @AfterEach
    void close() {
        app.dispose();
    }

    private List<String> click(String text) throws Exception {
        // Titles of any messages raised while the button runs are collected, and each message is
        // answered with OK.
        return AppDriver.okEachMessage(() -> find(panel, AbstractButton.class, text).doClick());
    }

    /** Drags with the left button from the middle of one cell (column, row) to another. */
    private List<String> drag(int column0, int row0, int column1, int row1) throws Exception {
        return AppDriver.okEachMessage(() -> {
            FloorPlannerComponent plan = find(panel, FloorPlannerComponent.class);
            // Press lands on the start cell; drag and release land on the end cell. Release
            // carries no button mask because the button is up by then.
            int[] ids = { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_DRAGGED, MouseEvent.MOUSE_RELEASED };
            for (int id : ids) {
                int column = id == MouseEvent.MOUSE_PRESSED ? column0 : column1;
                int row = id == MouseEvent.MOUSE_PRESSED ? row0 : row1;
                // Cells are 8 pixels square and the centre is offset by +4 and -5. Rows count up
                // from the bottom edge, the front of the site. For example, column 2, row 1 is x =
                // 20, y = height - 13.
                plan.dispatchEvent(new MouseEvent(plan, id, 0L, id == MouseEvent.MOUSE_RELEASED ? 0 : InputEvent.BUTTON1_DOWN_MASK,
                        column * 8 + 4, plan.getHeight() - row * 8 - 5, 1, false, MouseEvent.BUTTON1));
            }
        });
    }

    private int houseCells(int level) {
        return sdi.getBuildingModel3DRef().countBuildingCells(level, BuildingModel3D.HABITABLE_CELL_FILTER);
    }

    @Test
    void draggingWithAFloorCellPaintsThePlanAndTheAreaFollows() throws Exception {
        open();
        // The 3 x 2 drag adds 6 cells to the initial 11 x 11 plan of 121.
        assertEquals(List.of(), drag(0, 0, 2, 1)); // 3 x 2 cells at the front left corner of the site
        assertEquals(121 + 6, sdi.findHouseCellCount());
        // Each cell is 16 sq ft, so 6 cells add 96 to the 2000.
        assertEquals(2000f + 6 * 16f, sdi.getAdjustedSquareFootage());
        // The drag's far corner is level 0, row 1, column 2.
        assertEquals(SimpleBuildingCell.HOUSE, sdi.getBuildingModel3DRef().getBuildingCellAt(0, 1, 2));
    }

    @Test
    void aStoryMayBeEmptiedButABasementThatHadHouseCellsMayNot() throws Exception {
        open();
        // On the event thread, scheme 0 gets a basement story and the plan is rebuilt. Then 16
        // house cells are placed on level 0, the basement, at columns 20 to 23 and rows 15 to 18.
        EventQueue.invokeAndWait(() -> {
            sdi.setStratfield(0, Solar5DataIntegrity.BASEMENT, 1);
            sdi.setInitialFloorplan();
            sdi.getBuildingModel3DRef().fillRectangle(0, new Rectangle(20, 15, 4, 4), SimpleBuildingCell.HOUSE);
        });
        final FloorPlannerPanel before = panel;
        AppDriver.okEachMessage(() -> app.doClick(140));
        // Menu item 140 puts up a new panel instance. The test waits until the shown panel is not
        // the old one, then drives that.
        panel = AppDriver.waitFor(() -> {
            FloorPlannerPanel shown = find(app.getContentPane(), FloorPlannerPanel.class);
            return shown != before ? shown : null;
        });
        click("Eraser");
        // With a basement, level 1 is the ground floor. Emptying it is allowed and raises no
        // basement message.
        assertFalse(drag(0, 0, 49, 39).contains("Basement Area")); // the ground floor
        assertEquals(0, houseCells(1));
        click("Down");
        click("Eraser");
        // Emptying the whole basement is refused with the message, so all 16 cells stay.
        assertTrue(drag(0, 0, 49, 39).contains("Basement Area"));
        assertEquals(16, houseCells(0));
        // The eraser is still chosen. Columns 20 to 21 and rows 15 to 18 are 8 of the 16 cells,
        // and taking them is accepted.
        drag(20, 15, 21, 18); // a part of it
        assertEquals(8, houseCells(0));
    }

    @Test
    void aLevelIsAddedOnAFullTopAndRemovedWhenEmptyUnderThePitchedRoof() throws Exception {
        open();
        AbstractButton remove = find(panel, AbstractButton.class, "Remove Level");
        // With a single story there is nothing to remove.
        assertFalse(remove.isEnabled());
        click("Add Level");
        assertEquals(2, sdi.getBuildingModel3DRef().getBuildingLevelsCount());
        // Adding is blocked while the top story is still empty, and removing is allowed only then.
        assertFalse(find(panel, AbstractButton.class, "Add Level").isEnabled());
        assertTrue(remove.isEnabled());
        click("Up");
        click("Up"); // the roof: nothing to paint there
        assertNull(find(panel, AbstractButton.class, "House"));
        click("Down");
        // A one-cell drag paints the new top story's front left cell with the current paint, which
        // blocks Remove Level.
        drag(0, 0, 0, 0);
        assertFalse(remove.isEnabled()); // the top holds a cell now
        click("Eraser");
        drag(0, 0, 0, 0);
        click("Remove Level");
        assertEquals(1, sdi.getBuildingModel3DRef().getBuildingLevelsCount());
        click("Up"); // the roof is over the one story now
        assertNull(find(panel, AbstractButton.class, "House"));
    }

    @Test
    void leavingWithNoHouseAreaIsRefusedAndAChangedAreaIsTold() throws Exception {
        open();
        click("Eraser");
        drag(0, 0, 49, 39);
        assertTrue(AppDriver.okEachMessage(() -> app.doClick(206)).contains("No Floor Area"));
        assertSame(panel, find(app.getContentPane(), FloorPlannerPanel.class));
        click("House");
        // Columns 10 to 29 and rows 10 to 24 make 20 x 15 = 300 cells.
        drag(10, 10, 29, 24); // 300 cells, 4800 sq ft
        assertEquals(List.of("Floor Plan Changed", "Internal Loads"), AppDriver.okEachMessage(() -> app.doClick(206)));
        // The 64 sq ft the initial plan left over (2000 - 121 x 16) is kept on top of the painted
        // area.
        assertEquals(300 * 16f + 64f, sdi.getAreat());
        assertNotNull(AppDriver.waitFor(() -> find(app.getContentPane(), AboutPanel.class)));
    }

    @Test
    void aWallThatShrinksUnderItsWindowsIsWarnedOnce() throws Exception {
        open();
        click("Eraser");
        // The plan's 11 rows start at row 14: one row of 11 cells is left at the back.
        assertEquals("Windows Larger Than Wall", drag(0, 0, 49, 23).get(0));
        // Row 39 holds none of the plan, so no wall changes and no warning repeats.
        assertEquals(List.of(), drag(0, 39, 49, 39)); // a change elsewhere on the site: no wall changes
    }
}
