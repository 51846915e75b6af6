package solar5.model;

import heed.utils.AbsoluteOrientation;
import heed.utils.RelativeOrientation;

import java.awt.Color;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;

import solar5.panels.utils.Solar5DataIntegrity;

/**
 * The current scheme's draggable kinds: one window kind per compass direction (kind index =
 * the direction's ordinal), sized from the scheme, on the side of the building that faces it.
 */
public class WindowsModel3D
{
  public static final String DRAGGABLE_LIST_SIZE_PROPERTY = "draggableListSize";

  /** Head height of the windows above the floor, in feet (6 ft 8 in). */
  public static final float HEAD_HEIGHT = 6.6667f;

  private static final Color[] COLORS = { new Color(80, 110, 200), new Color(220, 150, 40), new Color(200, 60, 60), new Color(60, 160, 90) };

  private final Solar5DataIntegrity sdi;
  private final ArrayList<DraggableKind> draggableKinds = new ArrayList<DraggableKind>();
  private final PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);

  public WindowsModel3D(Solar5DataIntegrity sdi)
  {
    this.sdi = sdi;
    final float frontDegrees = sdi.getFrontDegrees();
    for (int index = 0; index < Solar5DataIntegrity.WINDOW_KIND_COUNT; index++)
    {
      final AbsoluteOrientation absoluteOrientation = AbsoluteOrientation.orientationWithOrdinal(index);
      final float height = sdi.getWindowheight(index);
      draggableKinds.add(new WindowKind(index, sdi.getWindowwidth(index), height, Math.max(HEAD_HEIGHT, height), COLORS[index],
        absoluteOrientation, RelativeOrientation.relativeOrientation(absoluteOrientation, frontDegrees)));
    }
  }

  public int draggableKindCount()
  {
    return draggableKinds.size();
  }

  public ArrayList<DraggableKind> copyOfDraggableKindList()
  {
    return new ArrayList<DraggableKind>(draggableKinds);
  }

  /**
   * The collector panel kind (0-3) of the draggable kind, or -1 when it is not a collector
   * panel. The kinds of this model are all windows.
   */
  public int panelKindIndexForDraggableKindAt(int index)
  {
    return -1;
  }

  /** The number of window kinds of which no window is placed on the building. */
  public int unplacedItemCount()
  {
    int count = 0;
    for (DraggableKind draggableKind : draggableKinds)
      if (sdi.getWindowcount(draggableKind.index()) == 0)
        count++;
    return count;
  }

  public void addDraggableListSizeChangeListener(PropertyChangeListener listener)
  {
    propertyChangeSupport.addPropertyChangeListener(DRAGGABLE_LIST_SIZE_PROPERTY, listener);
  }

  public void removeDraggableListSizeChangeListener(PropertyChangeListener listener)
  {
    propertyChangeSupport.removePropertyChangeListener(DRAGGABLE_LIST_SIZE_PROPERTY, listener);
  }
}
