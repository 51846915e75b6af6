package solar5.model.buildingModel3D;

/**
 * Immutable building cell of one kind. The cells of each kind are the constants below, so equal
 * cells are one value; the default cell is empty ground.
 */
public final class SimpleBuildingCell implements BuildingCell
{
  static final long serialVersionUID = 3301858472734522141L;

  public enum Kind
  {
    GROUND(false),
    HOUSE(true),
    GARAGE(false),
    TREE(false),
    NEIGHBOR(false);

    private final boolean habitable;

    private Kind(boolean habitable)
    {
      this.habitable = habitable;
    }
  }

  public static final SimpleBuildingCell GROUND = new SimpleBuildingCell(Kind.GROUND);
  public static final SimpleBuildingCell HOUSE = new SimpleBuildingCell(Kind.HOUSE);
  public static final SimpleBuildingCell GARAGE = new SimpleBuildingCell(Kind.GARAGE);
  public static final SimpleBuildingCell TREE = new SimpleBuildingCell(Kind.TREE);
  public static final SimpleBuildingCell NEIGHBOR = new SimpleBuildingCell(Kind.NEIGHBOR);

  public static final SimpleBuildingCell DEFAULT_BUILDING_CELL = GROUND;

  private static final SimpleBuildingCell[] CELLS = { GROUND, HOUSE, GARAGE, TREE, NEIGHBOR };

  private final Kind kind;

  private SimpleBuildingCell(Kind kind)
  {
    this.kind = kind;
  }

  /** The cell whose kind has the given ordinal (the form a cell takes in a scheme file). */
  public static SimpleBuildingCell withCode(int code)
  {
    return CELLS[code];
  }

  public int code()
  {
    return kind.ordinal();
  }

  public Kind kind()
  {
    return kind;
  }

  public boolean isHabitable()
  {
    return kind.habitable;
  }

  public boolean isDefaultBuildingCell()
  {
    return kind == Kind.GROUND;
  }

  public String toBriefString()
  {
    return kind.name();
  }

  // Deserialized cells resolve to the constants, so they stay one value.
  private Object readResolve()
  {
    return CELLS[kind.ordinal()];
  }

  @Override
  public int hashCode()
  {
    return kind.hashCode();
  }

  @Override
  public boolean equals(Object obj)
  {
    return
      this == obj
      ||
      (obj instanceof SimpleBuildingCell)
      &&
      kind == ((SimpleBuildingCell) obj).kind;
  }

  @Override
  public String toString()
  {
    return super.toString() + "[kind=" + kind + "]";
  }
}
