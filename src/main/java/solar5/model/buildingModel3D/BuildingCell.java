package solar5.model.buildingModel3D;

import java.io.Serializable;

/**
 * One cell of a building level. Cells are values: equal cells are interchangeable, which lets
 * BuildingCellHash keep a single stored instance of each.
 */
public interface BuildingCell extends Serializable
{
  /** True when the cell is part of the house's conditioned (habitable) floor. */
  boolean isHabitable();

  /** True when the cell is the empty ground that fills a new level. */
  boolean isDefaultBuildingCell();

  String toBriefString();
}
