/*
 * Scans every cell of every level and keeps the smallest and largest row and column holding a
 * habitable cell, then converts those spans from cells to feet. Because all levels share one box,
 * an upper story that overhangs the one below widens the result.
 */
package solar5.panels.Basic;

import solar5.model.BuildingModel3D;

/**
 * Width (left to right) and depth (front to back) in feet of the box holding the house's
 * habitable cells on all levels; 0 by 0 when there are none.
 */
public final class HouseSize {

    private final float _width;
    private final float _depth;

    public HouseSize(final float width, final float depth) {
        _width = width;
        _depth = depth;
    }

    public static HouseSize houseSizeFromBuildingModel3D(final BuildingModel3D buildingModel3D) {
        // The minimums start high and the maximums at -1, so a single habitable cell sets all
        // four; maxRow still at -1 means none was found.
        int minRow = Integer.MAX_VALUE, maxRow = -1, minColumn = Integer.MAX_VALUE, maxColumn = -1;
        for (int level = 0; level < buildingModel3D.getBuildingLevelsCount(); level++) {
            for (int row = 0; row < buildingModel3D.getBuildingGridRowCount(); row++) {
                for (int column = 0; column < buildingModel3D.getBuildingGridColumnCount(); column++) {
                    if (buildingModel3D.getBuildingCellAt(level, row, column).isHabitable()) {
                        minRow = Math.min(minRow, row);
                        maxRow = Math.max(maxRow, row);
                        minColumn = Math.min(minColumn, column);
                        maxColumn = Math.max(maxColumn, column);
                    }
                }
            }
        }
        if (maxRow < 0) {
            return new HouseSize(0.0f, 0.0f);
        }
        // Spans count both end cells; for example, columns 2 to 11 give 10 cells, or 40 feet of
        // width, and rows 0 to 7 give 32 feet of depth.
        return new HouseSize((maxColumn - minColumn + 1) * BuildingModel3D.CELL_SIZE_FEET, (maxRow - minRow + 1) * BuildingModel3D.CELL_SIZE_FEET);
    }

    public float getWidth() {
        return _width;
    }

    public float getDepth() {
        return _depth;
    }

    @Override
    public boolean equals(final Object obj) {
        // The sizes are compared exactly, which holds for sizes built from whole cell counts times
        // the same cell size.
        return obj instanceof HouseSize && ((HouseSize) obj)._width == _width && ((HouseSize) obj)._depth == _depth;
    }

    @Override
    public int hashCode() {
        return Float.hashCode(_width) * 31 + Float.hashCode(_depth);
    }

    @Override
    public String toString() {
        return super.toString() + "[width=" + _width + ",depth=" + _depth + "]";
    }
}
