package solar5.model;

import heed.utils.AbsoluteOrientation;
import heed.utils.RelativeOrientation;

import java.awt.Color;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.text.MessageFormat;

import solar5.Properties;

/**
 * A kind of item the user drags onto the building from the catalog: its index in the scheme, its
 * size in feet, its colour and the compass direction it faces. It transfers itself.
 */
public abstract class DraggableKind implements Transferable
{
  public static final DataFlavor DRAGGABLE_KIND_FLAVOR = new DataFlavor(DataFlavor.javaJVMLocalObjectMimeType + ";class=" + DraggableKind.class.getName(), "DraggableKind");

  private static final String SCREEN_NAME = "DraggableKind";

  private final int index;
  private final Color color;
  private final AbsoluteOrientation absoluteOrientation;
  private final RelativeOrientation relativeOrientation;

  protected DraggableKind(int index, Color color, AbsoluteOrientation absoluteOrientation, RelativeOrientation relativeOrientation)
  {
    this.index = index;
    this.color = color;
    this.absoluteOrientation = absoluteOrientation;
    this.relativeOrientation = relativeOrientation;
  }

  public int index()
  {
    return index;
  }

  /** Width in feet. */
  public abstract float width();

  /** Height in feet. */
  public abstract float height();

  public Color color()
  {
    return color;
  }

  public AbsoluteOrientation absoluteOrientation()
  {
    return absoluteOrientation;
  }

  public RelativeOrientation relativeOrientation()
  {
    return relativeOrientation;
  }

  /**
   * The catalog's tool tip: the label, the size, the compass direction and the given building
   * side; highlighted kinds face the direction the catalog is showing.
   */
  public String toolTipText(String labelText, RelativeOrientation relativeOrientation, boolean highlighted)
  {
    final String text = MessageFormat.format(Properties.getScreenString(SCREEN_NAME, "toolTip"),
      labelText, width(), height(),
      Properties.getScreenString(SCREEN_NAME, absoluteOrientation.name()),
      Properties.getScreenString(SCREEN_NAME, relativeOrientation.name()));
    return highlighted ? "<html><b>" + text + "</b></html>" : "<html>" + text + "</html>";
  }

  // ------------------------------------------------------------------------
  // Transferable API...
  // ------------------------------------------------------------------------

  public DataFlavor[] getTransferDataFlavors()
  {
    return new DataFlavor[] { DRAGGABLE_KIND_FLAVOR };
  }

  public boolean isDataFlavorSupported(DataFlavor flavor)
  {
    return DRAGGABLE_KIND_FLAVOR.equals(flavor);
  }

  public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException
  {
    if (!isDataFlavorSupported(flavor))
      throw new UnsupportedFlavorException(flavor);
    return this;
  }

  @Override
  public String toString()
  {
    return
      super.toString()
      + "[index=" + index
      + ",width=" + width()
      + ",height=" + height()
      + ",absoluteOrientation=" + absoluteOrientation
      + ",relativeOrientation=" + relativeOrientation
      + "]";
  }
}
