/*
 * Interns BuildingCell objects by equality and counts references to each. enhashBuildingCell
 * returns the first stored instance equal to the argument and raises its count; dehashBuildingCell
 * lowers the count and drops the entry at zero; replaceBuildingCell does both for an old and a new
 * cell. Each map entry pairs a cell with a HashValue that holds that same instance and its count.
 * The copy constructor gives the copy its own HashValue objects, but updateHashMap shares them
 * with the source.
 */
package solar5.model.buildingModel3D;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import solar5.Logger;

public class BuildingCellHash implements Serializable
{
  static final long serialVersionUID = -8744868154751146294L;

  /**
   * Holds the canonical instance for one key together with the number of enhash calls for it, less
   * the dehash calls.
   */
  class HashValue implements Cloneable, Serializable
  {
    static final long serialVersionUID = -4649076678025566546L;

    private int count;
    private final BuildingCell buildingCell;

    /**
     * The count starts at 1 because a HashValue is only created by the first enhash of a cell.
     */
    private HashValue(BuildingCell buildingCell)
    {
      this.buildingCell = buildingCell;
      this.count = 1;
    }

    public String toBriefString()
    {
      return
        super.toString()
          + "[N=" + count
          + ",C=" + buildingCell.toBriefString()
          + "]"
      ;
    }

    @Override
    public String toString()
    {
      return
        super.toString()
          + "[count=" + count
          + ",buildingCell=" + buildingCell
          + "]"
      ;
    }
  }

  /**
   * Each key is the same object as the buildingCell in its value, because enhash stores the given
   * cell as both.
   */
  private final HashMap<BuildingCell, HashValue> hashMap;

  // ------------------------------------------------------------------------
  // Major API...
  // ------------------------------------------------------------------------

  public BuildingCell enhashBuildingCell(BuildingCell buildingCell)
  {
    // Example: enhash(a) stores a with count 1 and returns a; a later enhash(b), where b equals a,
    // raises the count to 2 and returns a, so callers must keep the returned reference rather than
    // their own.
    BuildingCell result;

    if (hashMap.containsKey(buildingCell)) {
      HashValue hashValue = hashMap.get(buildingCell);
      hashValue.count++;
      result = hashValue.buildingCell;
    } else {
      hashMap.put(buildingCell, new HashValue(buildingCell));
      result = buildingCell;
    }

    return result;
  }

  public void dehashBuildingCell(BuildingCell buildingCell)
  {
    // Cells never enhashed are ignored; when the count reaches 0 the entry is removed, so the next
    // equal cell enhashed becomes the new canonical instance.
    if (hashMap.containsKey(buildingCell)) {
      HashValue hashValue = hashMap.get(buildingCell);

      if (--hashValue.count == 0)
        hashMap.remove(buildingCell);
    }
  }
  public BuildingCell replaceBuildingCell(
    BuildingCell buildingCellOld,
    BuildingCell buildingCellNew)
  {
    // A null old cell means there was no previous cell. Dehashing first means that if old and new
    // are equal and the count was 1, the entry is removed and the new instance becomes canonical.
    if (buildingCellOld != null)
      dehashBuildingCell(buildingCellOld);

    return enhashBuildingCell(buildingCellNew);
  }

  public int getHashMapSize()
  {
    return hashMap.size();
  }

  public void updateHashMap(BuildingCellHash buildingCellHash)
  {
    // After this, both objects hold the same HashValue instances, so a count change made through
    // one shows in the other.
    hashMap.clear();
    hashMap.putAll(buildingCellHash.hashMap);
  }

  public void cleanupHashMap()
  {
    Logger.notice.println(this, ".cleanupHashMap<IN>");

    // Keys are collected first and removed afterwards, because removing from the map while
    // iterating its entrySet would throw ConcurrentModificationException.
    ArrayList<BuildingCell> bcAL = new ArrayList<BuildingCell>();

    for (Map.Entry<BuildingCell, HashValue> entry : hashMap.entrySet())
    {
      int n = entry.getValue().count;

      if (n == 0)
      {
        Logger.notice.println(this, ".cleanupHashMap: Zero count: " +
          entry.getValue());
        bcAL.add(entry.getKey());
      }
      else if (n < 0)
      {
        Logger.notice.println(this, ".cleanupHashMap: Negative count: " +
          entry.getValue());
        bcAL.add(entry.getKey());
      }
    }

    for (BuildingCell buildingCell : bcAL)
      hashMap.remove(buildingCell);

    Logger.notice.println(this, ".cleanupHashMap<OUT>");
  }

  // ------------------------------------------------------------------------
  // Standard API...
  // ------------------------------------------------------------------------

  protected BuildingCellHash(HashMap<BuildingCell, HashValue> hashMap)
  {
    // The given map is used as is, not copied; the public constructors each pass a fresh map.
    this.hashMap = hashMap;
  }

  public BuildingCellHash()
  {
    this(new HashMap<BuildingCell, HashValue>());
  }

  public BuildingCellHash(int initialCapacity)
  {
    this(new HashMap<BuildingCell, HashValue>(initialCapacity));
  }

  public BuildingCellHash(int initialCapacity, float loadFactor)
  {
    this(
      new HashMap<BuildingCell, HashValue>(initialCapacity, loadFactor));
  }

  private static final HashMap<BuildingCell, HashValue> copyOfHashMap(
    BuildingCellHash buildingCellHash)
  {
    // This is a static helper because the copy must be built inside the this(...) call, before any
    // instance code can run.
    return new HashMap<BuildingCell, HashValue>(buildingCellHash.hashMap);
  }

  public BuildingCellHash(BuildingCellHash buildingCellHash)
  {
    this(copyOfHashMap(buildingCellHash));

    /*
      We did a shallow copy in copyOfHashMap(), so now we replace each value
      with a fresh one that keeps its count...
    */
    for (BuildingCell buildingCell : hashMap.keySet())
    {
      // Putting to existing keys is not a structural change, so the keySet iteration stays valid
      // while values are replaced.
      HashValue hashValue = new HashValue(buildingCell);
      hashValue.count = hashMap.get(buildingCell).count;
      hashMap.put(buildingCell, hashValue);
    }
  }

  // ------------------------------------------------------------------------
  // Object API...
  // ------------------------------------------------------------------------

  @Override
  public final int hashCode()
  {
    // HashValue keeps Object's equals and hashCode, so two instances compare equal only when equal
    // keys map to the very same HashValue objects.
    return hashMap.hashCode();
  }

  @Override
  public final boolean equals(Object obj)
  {
    return
      this == obj
      ||
      (obj instanceof BuildingCellHash)
      &&
      hashMap.equals(((BuildingCellHash) obj).hashMap);
  }

  @Override
  public String toString()
  {
    return
      super.toString()
      + "[hashMap=" + hashMap
      + "]";
  }

  // ------------------------------------------------------------------------
  // Debugging support...
  // ------------------------------------------------------------------------

  public void dumpCellHash(String legend, boolean details)
  {
    Logger.notice.println(this, ".dumpCellHash: " + legend);
    // itemCount is the number of distinct cells, and countSum is the total of their reference
    // counts.
    int itemCount = 0;
    int countSum = 0;

    for (Map.Entry<BuildingCell, HashValue> entry : hashMap.entrySet())
    {
      if (details)
        Logger.notice.println(entry.getValue().toBriefString());

      itemCount++;
      countSum += entry.getValue().count;
    }

    Logger.notice.println(
      this,
      ".dumpCellHash: totals: items: " + itemCount + ", count: " + countSum);
  }
}
