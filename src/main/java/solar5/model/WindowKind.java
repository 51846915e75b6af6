package solar5.model;

import heed.utils.AbsoluteOrientation;
import heed.utils.RelativeOrientation;

import java.awt.Color;

/**
 * A kind of window: a draggable kind with the height of its head above the floor.
 */
public class WindowKind extends DraggableKind
{
  private final float head;

  public WindowKind(int index, float width, float height, float head, Color color, AbsoluteOrientation absoluteOrientation, RelativeOrientation relativeOrientation)
  {
    super(index, width, height, color, absoluteOrientation, relativeOrientation);
    this.head = head;
  }

  /** Height of the window's top above the floor, in feet. */
  public float head()
  {
    return head;
  }
}
