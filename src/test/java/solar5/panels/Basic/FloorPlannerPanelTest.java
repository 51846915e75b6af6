package solar5.panels.Basic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import solar5.Solar5App;
import solar5.model.BuildingModel3D;
import solar5.model.buildingModel3D.BuildingCellGrid;
import solar5.model.buildingModel3D.SimpleBuildingCell;
import solar5.panels.utils.FloorPlannerComponent;
import solar5.panels.utils.Solar5DataIntegrity;

/**
 * The floor plan screen, driven as a user drives it; dialogs are recorded by title instead of shown.
 */
class FloorPlannerPanelTest {

    private static final class RecordingApp extends Solar5App {
        final List<String> titles = new ArrayList<String>();

        RecordingApp(Solar5DataIntegrity sdi) {
            super(sdi);
        }

        @Override
        public boolean showMessageDialog(Object message, String title, int messageType) {
            titles.add(title);
            return true;
        }
    }

    private RecordingApp app;
    private Solar5DataIntegrity sdi;
    private FloorPlannerPanel panel;

    /** A new project (2000 sq ft on one floor, 11 x 11 cells), optionally over a basement, on screen. */
    private void open(boolean basement) throws Exception {
        sdi = new Solar5DataIntegrity(Files.createTempDirectory("floor").toFile());
        sdi.addProject("Plan");
        sdi.resetBasecase();
        if (basement) {
            sdi.setStratfield(0, Solar5DataIntegrity.BASEMENT, 1);
            sdi.setInitialFloorplan();
            sdi.getBuildingModel3DRef().fillRectangle(0, new Rectangle(20, 15, 4, 4), SimpleBuildingCell.HOUSE);
        }
        SwingUtilities.invokeAndWait(() -> {
            app = new RecordingApp(sdi);
            panel = new FloorPlannerPanel(app, sdi);
            JFrame frame = new JFrame();
            frame.add(panel);
            frame.pack();
        });
    }

    private static <T> T find(Container container, Class<T> type, String text) {
        for (Component c : container.getComponents()) {
            if (!c.isVisible()) {
                continue; // the palette's other button sets
            }
            if (type.isInstance(c) && (text == null || text.equals(((AbstractButton) c).getText()))) {
                return type.cast(c);
            }
            if (c instanceof Container) {
                T found = find((Container) c, type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void click(String text) throws Exception {
        SwingUtilities.invokeAndWait(() -> find(panel, AbstractButton.class, text).doClick());
    }

    /** Drags with the left button from the middle of one cell (column, row) to another. */
    private void drag(int column0, int row0, int column1, int row1) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            FloorPlannerComponent plan = find(panel, FloorPlannerComponent.class, null);
            int[] ids = { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_DRAGGED, MouseEvent.MOUSE_RELEASED };
            for (int id : ids) {
                int column = id == MouseEvent.MOUSE_PRESSED ? column0 : column1;
                int row = id == MouseEvent.MOUSE_PRESSED ? row0 : row1;
                plan.dispatchEvent(new MouseEvent(plan, id, 0L, id == MouseEvent.MOUSE_RELEASED ? 0 : InputEvent.BUTTON1_DOWN_MASK,
                        column * 8 + 4, plan.getHeight() - row * 8 - 5, 1, false, MouseEvent.BUTTON1));
            }
        });
    }

    private int houseCells() {
        return sdi.findHouseCellCount();
    }

    @Test
    void draggingWithAFloorCellPaintsThePlanAndTheAreaFollows() throws Exception {
        open(false);
        drag(0, 0, 2, 1); // 3 x 2 cells at the front left corner of the site
        assertEquals(121 + 6, houseCells());
        assertEquals(2000f + 6 * 16f, sdi.getAdjustedSquareFootage());
        assertEquals(SimpleBuildingCell.HOUSE, sdi.getBuildingModel3DRef().getBuildingCellAt(0, 1, 2));
        assertTrue(app.titles.isEmpty());
    }

    @Test
    void emptyingABasementThatHadHouseCellsIsRefused() throws Exception {
        open(true);
        BuildingModel3D model = sdi.getBuildingModel3DRef();
        BuildingCellGrid emptied = model.beginBuildingCellGridChanges(0);
        emptied.fillRectangle(new Rectangle(0, 0, 50, 40), SimpleBuildingCell.GROUND);
        assertFalse(panel.isFloorPlanChangeValid(0, emptied));
        assertEquals(List.of("Basement Area"), app.titles);
        assertTrue(panel.isFloorPlanChangeValid(1, model.beginBuildingCellGridChanges(1))); // a story may be emptied
        click("Down"); // to the basement, then erase part of it with the mouse
        click("Eraser");
        drag(20, 15, 21, 18);
        assertEquals(8, model.countBuildingCells(0, BuildingModel3D.HABITABLE_CELL_FILTER));
    }

    @Test
    void aLevelIsAddedOnAFullTopAndRemovedWhenEmpty() throws Exception {
        open(false);
        AbstractButton remove = find(panel, AbstractButton.class, "Remove Level");
        assertFalse(remove.isEnabled());
        click("Add Level");
        assertEquals(2, sdi.getBuildingModel3DRef().getBuildingLevelsCount());
        assertFalse(find(panel, AbstractButton.class, "Add Level").isEnabled());
        assertTrue(remove.isEnabled());
        click("Up");
        drag(0, 0, 0, 0);
        assertFalse(remove.isEnabled()); // the top holds a cell now
        click("Eraser");
        drag(0, 0, 0, 0);
        click("Remove Level");
        assertEquals(1, sdi.getBuildingModel3DRef().getBuildingLevelsCount());
    }

    @Test
    void leavingWithNoHouseAreaIsRefusedAndAChangedAreaIsTold() throws Exception {
        open(false);
        click("Eraser");
        drag(0, 0, 49, 39);
        assertFalse(panel.canClose());
        assertTrue(app.titles.contains("No Floor Area"));
        app.titles.clear();
        click("House");
        drag(10, 10, 29, 24); // 300 cells, 4800 sq ft
        assertTrue(panel.canClose());
        assertEquals(List.of("Floor Plan Changed", "Internal Loads"), app.titles);
        assertEquals(300 * 16f + 64f, sdi.getAreat());
    }

    @Test
    void aWallThatShrinksUnderItsWindowsIsWarnedOnce() throws Exception {
        open(false);
        click("Eraser");
        drag(0, 0, 49, 23); // the plan's 11 rows start at row 14: one row of 11 cells is left at the back
        assertEquals(List.of("Windows Larger Than Wall"), app.titles.subList(0, 1));
        int warnings = app.titles.size();
        drag(0, 39, 49, 39); // a change elsewhere on the site: no wall changes, no new warning
        assertEquals(warnings, app.titles.size());
    }
}
