package solar5.model.buildingModel3D;

import java.awt.Rectangle;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.function.Predicate;

/**
 * The cells of one building level, rows by columns, row 0 at the front. A copy handed out by
 * BuildingModel3D.beginBuildingCellGridChanges is edited and then committed back.
 */
public final class BuildingCellGrid implements Serializable
{
  static final long serialVersionUID = -2786934153402911723L;

  private final int level;
  private final BuildingCell[][] cells;

  public BuildingCellGrid(int level, int rowCount, int columnCount, BuildingCell buildingCell)
  {
    this.level = level;
    this.cells = new BuildingCell[rowCount][columnCount];
    for (BuildingCell[] row : cells)
      Arrays.fill(row, buildingCell);
  }

  public BuildingCellGrid(BuildingCellGrid buildingCellGrid)
  {
    this.level = buildingCellGrid.level;
    this.cells = new BuildingCell[buildingCellGrid.cells.length][];
    for (int row = 0; row < cells.length; row++)
      cells[row] = buildingCellGrid.cells[row].clone();
  }

  public int getLevel()
  {
    return level;
  }

  public int getRowCount()
  {
    return cells.length;
  }

  public int getColumnCount()
  {
    return cells.length == 0 ? 0 : cells[0].length;
  }

  public BuildingCell getBuildingCellAt(int row, int column)
  {
    return cells[row][column];
  }

  public void setBuildingCellAt(int row, int column, BuildingCell buildingCell)
  {
    cells[row][column] = buildingCell;
  }

  /**
   * Puts the cell in every grid cell of the rectangle (x = column, y = row), clipped to the grid.
   */
  public void fillRectangle(Rectangle cellRectangle, BuildingCell buildingCell)
  {
    Rectangle r = cellRectangle.intersection(new Rectangle(getColumnCount(), getRowCount()));
    for (int row = r.y; row < r.y + r.height; row++)
      for (int column = r.x; column < r.x + r.width; column++)
        cells[row][column] = buildingCell;
  }

  /** The cells the filter accepts, row by row. */
  public Iterator<BuildingCell> buildingCells(Predicate<BuildingCell> filter)
  {
    ArrayList<BuildingCell> list = new ArrayList<BuildingCell>();
    for (BuildingCell[] row : cells)
      for (BuildingCell buildingCell : row)
        if (filter.test(buildingCell))
          list.add(buildingCell);
    return list.iterator();
  }

  public int countBuildingCells(Predicate<BuildingCell> filter)
  {
    int count = 0;
    for (Iterator<BuildingCell> it = buildingCells(filter); it.hasNext(); it.next())
      count++;
    return count;
  }

  /** True when every cell is the default (empty ground) cell. */
  public boolean isEmpty()
  {
    return countBuildingCells(c -> !c.isDefaultBuildingCell()) == 0;
  }
}
