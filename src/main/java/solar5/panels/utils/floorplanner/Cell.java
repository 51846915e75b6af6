package solar5.panels.utils.floorplanner;

import solar5.model.buildingModel3D.SimpleBuildingCell;

/**
 * What a floor-plan cell holds, as the paint palette paints it; GROUND is what the eraser paints.
 */
public enum Cell {
    GROUND(SimpleBuildingCell.GROUND),
    HOUSE(SimpleBuildingCell.HOUSE),
    GARAGE(SimpleBuildingCell.GARAGE),
    TREE(SimpleBuildingCell.TREE),
    NEIGHBOR(SimpleBuildingCell.NEIGHBOR);

    private final SimpleBuildingCell _buildingCell;

    private Cell(final SimpleBuildingCell buildingCell) {
        _buildingCell = buildingCell;
    }

    public final SimpleBuildingCell buildingCell() {
        return _buildingCell;
    }
}
