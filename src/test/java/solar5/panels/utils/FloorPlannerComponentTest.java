/*
 * Checks FloorPlannerComponent's geometry and painting. Pixel rectangles become cell rectangles,
 * with rows counted up from the front edge. Selections are clipped to the grid, and a larger
 * component centres the grid. Cells seen through empty levels are drawn in a paler paint for their
 * depth.
 */
package solar5.panels.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import solar5.model.BuildingModel3D;
import solar5.model.buildingModel3D.SimpleBuildingCell;
import solar5.view.ColorSimpleBuildingCell;

class FloorPlannerComponentTest {

    private static FloorPlannerComponent component(BuildingModel3D model) {
        // Cells are 8 x 8 pixels with a 1-pixel inset at top and left. So 12 columns and 10 rows
        // prefer 12 x 8 + 1 = 97 by 10 x 8 + 1 = 81.
        FloorPlannerComponent component = new FloorPlannerComponent(null, model, new Dimension(8, 8), new Insets(1, 1, 0, 0), 0);
        // At its preferred size the grid starts right at the inset, with no centring offset.
        component.setSize(component.getPreferredSize());
        return component;
    }

    @Test
    void pixelsBecomeTheCellsTheyTouchCountedUpFromTheFront() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            FloorPlannerComponent component = component(new BuildingModel3D(1, 10, 12, false));
            assertEquals(new Dimension(97, 81), component.getPreferredSize());
            // The bottom left cell's inside, and a drag over two columns and three rows from the top left.
            assertEquals(new Rectangle(0, 0, 1, 1), component.convertPixelsToCells(new Rectangle(1, 79, 1, 1)));
            // x runs 1 to 12, which is columns 0 to 1. y runs 1 to 20, which is the top three
            // pixel bands; counted from the front of 10 rows, these are rows 9, 8 and 7. So the
            // result starts at row 7 with height 3.
            assertEquals(new Rectangle(0, 7, 2, 3), component.convertPixelsToCells(new Rectangle(1, 1, 12, 20)));
            component.setCurrentCellSelection(new Rectangle(10, 8, 5, 5));
            // Columns 10 to 14 and rows 8 to 12 are cut to the last column 11 and the last row 9.
            assertEquals(new Rectangle(10, 8, 2, 2), component.getCurrentCellSelection()); // clipped to the grid
        });
    }

    @Test
    void aLargerComponentCentersTheGridAndKeepsTheSelectionOnItsCells() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // Two by two cells prefer 2 x 8 + 1 = 17 pixels each way.
            FloorPlannerComponent component = component(new BuildingModel3D(1, 2, 2, false));
            component.setCurrentCellSelection(new Rectangle(0, 0, 1, 1));
            component.setSize(37, 37); // 10 pixels more on each side of the 17 x 17 grid
            // Pixel (13, 22) lies in the front left cell, (21, 22) in the one to its right.
            assertEquals(new Rectangle(0, 0, 1, 1), component.convertPixelsToCells(new Rectangle(13, 22, 1, 1)));
            BufferedImage image = new BufferedImage(37, 37, BufferedImage.TYPE_INT_RGB);
            component.paint(image.getGraphics());
            // The two pixels differ only because the selection's paint covers the front left cell.
            assertNotEquals(image.getRGB(21, 22), image.getRGB(13, 22)); // the selection lies over the first only
        });
    }

    @Test
    void cellsSeenThroughEmptyLevelsArePaler() throws Exception {
        // Level 0 holds one house cell and level 1 is empty, so editing level 1 shows that cell
        // through one empty level.
        BuildingModel3D model = new BuildingModel3D(2, 2, 2, false);
        model.fillRectangle(0, new Rectangle(0, 0, 1, 1), SimpleBuildingCell.HOUSE);
        SwingUtilities.invokeAndWait(() -> {
            FloorPlannerComponent component = component(model);
            component.setEditLevel(1);
            BufferedImage image = new BufferedImage(17, 17, BufferedImage.TYPE_INT_RGB);
            component.paint(image.getGraphics());
            // After the 1-pixel inset, (4, 12) is column 0 and the second band from the top, which
            // is row 0 of two.
            int seen = image.getRGB(4, 12) & 0xffffff; // inside the front left cell
            assertEquals(((java.awt.Color) ColorSimpleBuildingCell.cellPaintForDepth(SimpleBuildingCell.HOUSE, 1)).getRGB() & 0xffffff, seen);
            assertTrue(seen != (ColorSimpleBuildingCell.cellColor(SimpleBuildingCell.Kind.HOUSE).getRGB() & 0xffffff));
        });
    }
}
