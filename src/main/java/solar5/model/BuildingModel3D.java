package solar5.model;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.function.Predicate;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

import solar5.Properties;
import solar5.Solar5App;
import solar5.model.buildingModel3D.BuildingCell;
import solar5.model.buildingModel3D.BuildingCellGrid;
import solar5.model.buildingModel3D.BuildingCellHash;
import solar5.model.buildingModel3D.SimpleBuildingCell;

/**
 * The scheme's building as levels (bottom first, a basement first when there is one) of equal
 * grids of cells; row 0 is the front, column 0 the left. A cell stands for a square of floor
 * CELL_SIZE_FEET on a side. Levels are edited through a copy: beginBuildingCellGridChanges hands
 * one out and commitBuildingCellGridChanges puts it back and tells the ChangeListeners.
 */
public class BuildingModel3D
{
  /** Side of a cell's square of floor, in feet. */
  public static final float CELL_SIZE_FEET = 4.0f;
  /** Floor area of one cell, in square feet. */
  public static final float CELL_AREA_SQUARE_FEET = CELL_SIZE_FEET * CELL_SIZE_FEET;

  public static final int DEFAULT_ROW_COUNT = 40;
  public static final int DEFAULT_COLUMN_COUNT = 50;

  public static final Predicate<BuildingCell> HABITABLE_CELL_FILTER =
    new Predicate<BuildingCell>()
    {
      public boolean test(BuildingCell buildingCell)
      {
        return buildingCell.isHabitable();
      }
    };

  private static final String SCREEN_NAME = "FloorPlanner";
  private static final String INVALID_ROOF = "InvalidRoof";

  private final int rowCount;
  private final int columnCount;
  private final boolean basement;
  private final ArrayList<BuildingCellGrid> levels = new ArrayList<BuildingCellGrid>();
  private final BuildingCellHash buildingCellHash = new BuildingCellHash();
  private final EventListenerList listenerList = new EventListenerList();

  // ------------------------------------------------------------------------
  // Construction...
  // ------------------------------------------------------------------------

  /** A model of empty levels; with a basement, level 0 is the basement. */
  public BuildingModel3D(int levelCount, int rowCount, int columnCount, boolean basement)
  {
    this.rowCount = rowCount;
    this.columnCount = columnCount;
    this.basement = basement;
    for (int level = 0; level < levelCount; level++)
      levels.add(enhashed(emptyGrid(level)));
  }

  private BuildingCellGrid emptyGrid(int level)
  {
    return new BuildingCellGrid(level, rowCount, columnCount, SimpleBuildingCell.DEFAULT_BUILDING_CELL);
  }

  private BuildingCellGrid enhashed(BuildingCellGrid grid)
  {
    for (int row = 0; row < rowCount; row++)
      for (int column = 0; column < columnCount; column++)
        grid.setBuildingCellAt(row, column,
          buildingCellHash.replaceBuildingCell(null, grid.getBuildingCellAt(row, column)));
    return grid;
  }

  // ------------------------------------------------------------------------
  // Queries...
  // ------------------------------------------------------------------------

  public int getBuildingLevelsCount()
  {
    return levels.size();
  }

  public int getBuildingGridRowCount()
  {
    return rowCount;
  }

  public int getBuildingGridColumnCount()
  {
    return columnCount;
  }

  public boolean isBasement()
  {
    return basement;
  }

  public BuildingCell getBuildingCellAt(int level, int row, int column)
  {
    return levels.get(level).getBuildingCellAt(row, column);
  }

  /** Cells of the level the filter accepts; none on a level past the model (the roof level). */
  public int countBuildingCells(int level, Predicate<BuildingCell> filter)
  {
    return level < levels.size() ? levels.get(level).countBuildingCells(filter) : 0;
  }

  /**
   * Number of habitable cells on the level whose neighbour one step away (rowStep, columnStep)
   * is not habitable: the cell edges of outside wall facing that way.
   */
  public int habitableEdgeCount(int level, int rowStep, int columnStep)
  {
    BuildingCellGrid grid = levels.get(level);
    int count = 0;
    for (int row = 0; row < rowCount; row++)
      for (int column = 0; column < columnCount; column++)
        if (grid.getBuildingCellAt(row, column).isHabitable()
          && !isHabitable(grid, row + rowStep, column + columnStep))
          count++;
    return count;
  }

  private boolean isHabitable(BuildingCellGrid grid, int row, int column)
  {
    return
      row >= 0 && row < rowCount && column >= 0 && column < columnCount
      && grid.getBuildingCellAt(row, column).isHabitable();
  }

  /** Width (left to right) of the site, in feet. */
  public float modelWidth()
  {
    return columnCount * CELL_SIZE_FEET;
  }

  /** Depth (front to back) of the site, in feet. */
  public float modelDepth()
  {
    return rowCount * CELL_SIZE_FEET;
  }

  public boolean isTopBuildingLevelEmpty()
  {
    return levels.get(levels.size() - 1).isEmpty();
  }

  /**
   * The roof cannot be built when a habitable cell of an upper story has no habitable cell under
   * it: the roof of the story below would need a hole there.
   */
  public boolean isInvalidRoof()
  {
    for (int level = (basement ? 2 : 1); level < levels.size(); level++)
      for (int row = 0; row < rowCount; row++)
        for (int column = 0; column < columnCount; column++)
          if (getBuildingCellAt(level, row, column).isHabitable()
            && !getBuildingCellAt(level - 1, row, column).isHabitable())
            return true;
    return false;
  }

  public void displayInvalidRoofMessage(Solar5App solar5App)
  {
    solar5App.showWarningMessageDialog(
      Properties.getScreenString(SCREEN_NAME, INVALID_ROOF + ".text"),
      Properties.getScreenString(SCREEN_NAME, INVALID_ROOF + ".title"));
  }

  // ------------------------------------------------------------------------
  // Changes...
  // ------------------------------------------------------------------------

  /** A copy of the level's grid to edit and then commit. */
  public BuildingCellGrid beginBuildingCellGridChanges(int level)
  {
    return new BuildingCellGrid(levels.get(level));
  }

  /** Puts the edited grid back as its level and tells the listeners. */
  public void commitBuildingCellGridChanges(BuildingCellGrid buildingCellGrid)
  {
    BuildingCellGrid grid = levels.get(buildingCellGrid.getLevel());
    for (int row = 0; row < rowCount; row++)
      for (int column = 0; column < columnCount; column++)
      {
        BuildingCell oldCell = grid.getBuildingCellAt(row, column);
        BuildingCell newCell = buildingCellGrid.getBuildingCellAt(row, column);
        if (!oldCell.equals(newCell))
          grid.setBuildingCellAt(row, column, buildingCellHash.replaceBuildingCell(oldCell, newCell));
      }
    fireStateChanged();
  }

  /** Fills the rectangle (x = column, y = row) of the level with the cell, and commits. */
  public void fillRectangle(int level, Rectangle cellRectangle, BuildingCell buildingCell)
  {
    BuildingCellGrid grid = beginBuildingCellGridChanges(level);
    grid.fillRectangle(cellRectangle, buildingCell);
    commitBuildingCellGridChanges(grid);
  }

  public void addEmptyTopBuildingLevel()
  {
    levels.add(enhashed(emptyGrid(levels.size())));
    fireStateChanged();
  }

  /** Removes the top level when it is empty and is not the only story. */
  public void removeEmptyTopBuildingLevel()
  {
    if (levels.size() > (basement ? 2 : 1) && isTopBuildingLevelEmpty())
    {
      BuildingCellGrid grid = levels.remove(levels.size() - 1);
      for (int row = 0; row < rowCount; row++)
        for (int column = 0; column < columnCount; column++)
          buildingCellHash.dehashBuildingCell(grid.getBuildingCellAt(row, column));
      fireStateChanged();
    }
  }

  // ------------------------------------------------------------------------
  // Listeners...
  // ------------------------------------------------------------------------

  public void addBuildingModel3DChangeListener(ChangeListener listener)
  {
    listenerList.add(ChangeListener.class, listener);
  }

  public void removeBuildingModel3DChangeListener(ChangeListener listener)
  {
    listenerList.remove(ChangeListener.class, listener);
  }

  protected void fireStateChanged()
  {
    ChangeEvent changeEvent = new ChangeEvent(this);
    for (ChangeListener listener : listenerList.getListeners(ChangeListener.class))
      listener.stateChanged(changeEvent);
  }

  @Override
  public String toString()
  {
    return
      super.toString()
      + "[levels=" + levels.size()
      + ",rows=" + rowCount
      + ",columns=" + columnCount
      + ",basement=" + basement
      + "]";
  }
}
