/*
 * Read-only catalog entry that acts as a drag source and copies its DraggableKind. startDrag
 * receives the kind as the Transferable. When the scheme is read-only, no drag recognizer is
 * installed; instead the first mouse press shows the read-only message. Entries that are not
 * highlighted are painted in a lighter shade of the kind's color.
 */
package solar5.panels.utils;

import heed.utils.AbsoluteOrientation;

import java.awt.Color;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.event.MouseEvent;

import javax.swing.event.MouseInputAdapter;

import solar5.model.DraggableKind;

class DraggableKindCatalogWindowComponent extends CatalogWindowComponent	implements DragSourceListener, DragGestureListener
{
	final boolean  isEditable()
	{
		return false;
	}
	private final CatalogPane catalogPane;
	
	public DraggableKindCatalogWindowComponent(DraggableKind draggableKind,
	                                           float maximumHeadHeight,
	                                           String labelText,
	                                           AbsoluteOrientation userOrientation,
	                                           AbsoluteOrientation containerCompassOrientation,
	                                           CatalogPane catalogPane, final Solar5DataIntegrity sdi)
    {
		super(draggableKind, maximumHeadHeight, labelText, userOrientation, containerCompassOrientation);

		this.catalogPane = catalogPane;

		if (sdi.isReadOnlyScheme())
		{
			// read-only schemes cannot be dragged from; tell the user once
			addMouseListener( new MouseInputAdapter()
           		{  
				// The flag belongs to this one entry, so each entry shows the message once, on its
				// first press.
				private boolean	 userHasBeenShownReadOnlyMessage;
						public final void mousePressed(MouseEvent event)
						{
							if (!userHasBeenShownReadOnlyMessage)
							{
									sdi.readOnlyMessage();
									userHasBeenShownReadOnlyMessage = true;
							}
						}
		        });
		}
		else
		{
			// Recognizes drag gestures on this component for copy actions only, with this object
			// as the gesture listener.
			DragSource.getDefaultDragSource().createDefaultDragGestureRecognizer(this, DnDConstants.ACTION_COPY, this);
		}
	}

	Color fillColor()
	{
		final Color fillColor = super.fillColor();
		// Entries matching the pane's orientation keep the kind's color; all others use
		// lighterColor.
		return isHighlighted() ? fillColor : lighterColor(fillColor);
	}

	//implementing DragGestureListener
	public void dragGestureRecognized(DragGestureEvent e)
	{
		// Selecting the kind first sets the pane's orientation, so matching entries are
		// highlighted before the drag starts.
		catalogPane.selectDraggableKind(draggableKind);
		DragSource dragSource = DragSource.getDefaultDragSource();
		// This object is passed as the DragSourceListener, and its callbacks below do nothing.
		dragSource.startDrag(e, DragSource.DefaultCopyDrop, draggableKind, this);
	}

	//implementing DragSourceListener
	public void dragEnter(DragSourceDragEvent dsde)
	{
	}

	public void dragOver(DragSourceDragEvent dsde)
	{
	}

	public void dragExit(DragSourceEvent dse)
	{
	}

	public void dropActionChanged(DragSourceDragEvent dsde)
	{
	}

	public void dragDropEnd(DragSourceDropEvent dsde)
	{
	}
}
