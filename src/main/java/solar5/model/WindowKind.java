package solar5.model;

import heed.utils.AbsoluteOrientation;
import heed.utils.RelativeOrientation;

import java.awt.Color;

import solar5.panels.utils.Solar5DataIntegrity;

/**
 * A kind of window: a draggable kind with the height of its head above the floor. Its size is
 * the current scheme's, so a resize in the catalog shows at once.
 */
public class WindowKind extends DraggableKind
{
  private final Solar5DataIntegrity sdi;

  public WindowKind(Solar5DataIntegrity sdi, int index, Color color, AbsoluteOrientation absoluteOrientation, RelativeOrientation relativeOrientation)
  {
    super(index, color, absoluteOrientation, relativeOrientation);
    this.sdi = sdi;
  }

  @Override
  public float width()
  {
    return sdi.getWindowwidth(index());
  }

  @Override
  public float height()
  {
    return sdi.getWindowheight(index());
  }

  /** Height of the window's top above the floor, in feet. */
  public float head()
  {
    return Math.max(WindowsModel3D.HEAD_HEIGHT, height());
  }
}
