/*
 * Drives one paint gesture across three mouse events that share the anchor point and the palette
 * cell. A press records both, each drag redraws the highlighted cell rectangle through select, and
 * the release turns it into an edit. That edit follows the model's copy-then-commit order: it
 * takes a copy of the edited level, fills it, asks the panel to validate it, and only then
 * commits, which notifies the model's change listeners.
 */
package solar5.panels.Basic;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;

import solar5.model.BuildingModel3D;
import solar5.model.buildingModel3D.BuildingCellGrid;
import solar5.model.buildingModel3D.SimpleBuildingCell;
import solar5.panels.utils.FloorPlannerComponent;
import solar5.panels.utils.floorplanner.PaintPalette;

/**
 * Paints on the floor plan: a left-button drag selects the rectangle of cells it covers, and the
 * release fills them on the edited level with the palette's cell, when the panel accepts the change.
 */
public final class FloorPlanMouseInputAdapter extends MouseInputAdapter {

    private final FloorPlannerPanel _floorPlannerPanel;
    private final FloorPlannerComponent _floorPlannerComponent;
    private final BuildingModel3D _buildingModel3D;
    private final PaintPalette _paintPalette;
    /**
     * Null when no gesture is under way, so drags and releases that follow a rejected press do
     * nothing.
     */
    private Point _anchor;
    /**
     * Captured at press time, so changing the palette in mid-drag does not change what the release
     * paints.
     */
    private SimpleBuildingCell _buildingCell;

    public FloorPlanMouseInputAdapter(final FloorPlannerPanel floorPlannerPanel, final FloorPlannerComponent floorPlannerComponent, final BuildingModel3D buildingModel3D, final PaintPalette paintPalette) {
        _floorPlannerPanel = floorPlannerPanel;
        _floorPlannerComponent = floorPlannerComponent;
        _buildingModel3D = buildingModel3D;
        _paintPalette = paintPalette;
    }

    /**
     * The rectangle spans both corners in either drag direction; for example, anchor (10, 5) and
     * point (3, 8) give x 3, y 5, width 8, height 4.
     */
    private void select(final Point point) {
        // Each pixel the drag touches counts, so a click covers the cell under it.
        final Rectangle pixels = new Rectangle(
                Math.min(_anchor.x, point.x),
                Math.min(_anchor.y, point.y),
                Math.abs(point.x - _anchor.x) + 1,
                Math.abs(point.y - _anchor.y) + 1);
        _floorPlannerComponent.setCurrentCellSelection(_floorPlannerComponent.convertPixelsToCells(pixels));
    }

    @Override
    public void mousePressed(final MouseEvent e) {
        _buildingCell = _paintPalette.selectedBuildingCell();
        // A press with another button, or with nothing chosen in the palette, cancels the gesture.
        if (!SwingUtilities.isLeftMouseButton(e) || _buildingCell == null) {
            _anchor = null;
            return;
        }
        _anchor = e.getPoint();
        select(e.getPoint());
    }

    @Override
    public void mouseDragged(final MouseEvent e) {
        if (_anchor != null) {
            select(e.getPoint());
        }
    }

    @Override
    public void mouseReleased(final MouseEvent e) {
        if (_anchor == null) {
            return;
        }
        select(e.getPoint());
        _anchor = null;
        final Rectangle cells = _floorPlannerComponent.getCurrentCellSelection();
        // The highlight is cleared before the edit, so it disappears whether or not the change is
        // accepted.
        _floorPlannerComponent.setCurrentCellSelection(null);
        if (cells != null && !cells.isEmpty()) {
            final int level = _floorPlannerComponent.getEditLevel();
            // The fill goes into a copy; if the panel rejects it, the copy is dropped and the
            // model and its listeners are untouched.
            final BuildingCellGrid grid = _buildingModel3D.beginBuildingCellGridChanges(level);
            grid.fillRectangle(cells, _buildingCell);
            if (_floorPlannerPanel.isFloorPlanChangeValid(level, grid)) {
                _buildingModel3D.commitBuildingCellGridChanges(grid);
            }
        }
    }
}
