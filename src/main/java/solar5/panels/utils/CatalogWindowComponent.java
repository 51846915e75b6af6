/*
 * Abstract Swing component that draws one draggable kind as a filled, outlined rectangle scaled by
 * SCALE. Its height is fixed by the shared maximumHeadHeight, and windows are placed so their
 * heads line up across entries. containerCompassOrientationChanged marks an entry as highlighted
 * when the orientation matches its kind, then refreshes its tooltip and repaints it. Subclasses
 * supply isEditable and may override fillColor or drawColor to change how the entry looks. Mouse
 * enter and exit make the tooltip state persistent or reset it, and removal resets it as well.
 */
package solar5.panels.utils;

import heed.utils.AbsoluteOrientation;
import heed.utils.HEEDToolTipManagerState;
import heed.utils.RelativeOrientation;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.ToolTipManager;
import javax.swing.border.Border;

import solar5.Solar5App;
import solar5.model.DraggableKind;
import solar5.model.WindowKind;

abstract class CatalogWindowComponent	extends JComponent
{
	/**
	 * Pixels per model unit; for example, a kind 3 units wide is drawn 15 pixels wide.
	 */
	static final float   SCALE = 5f;
	private static final int	 TOP_BOTTOM_BORDER_SIZE = 0;
	private static final int	 LEFT_RIGHT_BORDER_SIZE = 2;
	private static final Border  COMPONENT_BORDER = BorderFactory.createEmptyBorder(TOP_BOTTOM_BORDER_SIZE, LEFT_RIGHT_BORDER_SIZE, TOP_BOTTOM_BORDER_SIZE, LEFT_RIGHT_BORDER_SIZE);
	private final HEEDToolTipManagerState toolTipManagerState = new HEEDToolTipManagerState();
	final DraggableKind	 draggableKind;
	final String		 labelText;
	final RelativeOrientation  relativeOrientation;
	final float			 maximumHeadHeight;
	private boolean	 highlighted;

	abstract boolean isEditable();

	final DraggableKind getDraggableKind()
	{
		return draggableKind;
	}

	final void updateToolTipText()
	{
		setToolTipText(draggableKind.toolTipText(labelText, relativeOrientation, highlighted));
	}

	final void containerCompassOrientationChanged(AbsoluteOrientation containerCompassOrientation)
	{
		final boolean newHighlighted = containerCompassOrientation == draggableKind.absoluteOrientation();
		if ( highlighted != newHighlighted )
			{
				highlighted = newHighlighted;
				updateToolTipText();
				repaint();
			}
	}

	final boolean isHighlighted()
	{
		return highlighted;
	}

	CatalogWindowComponent(DraggableKind draggableKind,
						   float maximumHeadHeight,
						   String labelText,
						   AbsoluteOrientation userOrientation,
						   AbsoluteOrientation containerCompassOrientation)
	{
		this.draggableKind = draggableKind;
		this.maximumHeadHeight = maximumHeadHeight;
		this.labelText = labelText;
		this.relativeOrientation = draggableKind.relativeOrientation();

		// highlighted starts false and is updated here only on a match. The explicit
		// updateToolTipText below therefore covers entries that do not match.
		containerCompassOrientationChanged(containerCompassOrientation);
		updateToolTipText();
		setOpaque(false);
		setBorder(COMPONENT_BORDER);
		addMouseListener(new MouseAdapter()
			{
				public final void mouseEntered(MouseEvent event)
				{
					toolTipManagerState.makePersistent();

					if (!Solar5App.MAC_OS_X_LAF)
					{
						// Changes a setting on the shared ToolTipManager, so it affects tooltips
						// of every component, not just this one.
						ToolTipManager.sharedInstance().setLightWeightPopupEnabled(false);
					}
					
				}
				public final void mouseExited(MouseEvent event)
				{
					toolTipManagerState.reset();
				}
			});
	}

	public void removeNotify()
	{
		// Resets the tooltip state in case the component is removed while the pointer is still
		// over it, when mouseExited would not run.
		toolTipManagerState.reset();
		super.removeNotify();
	}

	public Dimension getPreferredSize()
		{
			// Example: width 3 and maximumHeadHeight 9 give 15 by 45; the 2-pixel left and right
			// borders make it 19 by 45.
			final Dimension preferredSize = new Dimension((int) Math.rint(SCALE * draggableKind.width()),
														  (int) Math.rint(SCALE * maximumHeadHeight));
			final java.awt.Insets insets = getInsets();
			preferredSize.width  += insets.left + insets.right;
			preferredSize.height += insets.top  + insets.bottom;
			return preferredSize;
		}

		Color lighterColor(Color color)
	{
		// Halves the saturation and moves the brightness halfway toward 1; for example, a
		// brightness of 0.4 becomes 0.7.
		final float components[] = Color.RGBtoHSB(color.getRed(), color.getGreen(), color.getBlue(), null);
		components[1] *= .5f;
		components[2] = (1f + components[2]) * .5f;
		return Color.getHSBColor(components[0], components[1], components[2]);
	}

	Color fillColor()
	{
		return draggableKind.color();
	}

	Color drawColor(Color fillColor)
	{
		return fillColor.darker();
	}

	public void paintComponent(Graphics graphics)
	    {
		super.paintComponent(graphics);
		final Insets insets = getInsets();
		// Kinds that are not windows use a head of 0.
		final float head = draggableKind instanceof WindowKind ? ((WindowKind) draggableKind).head() : 0f;
		// A minimum of 2 pixels keeps both the fill and the outline visible for very small kinds.
		final int width  = Math.max(2, (int) Math.rint(SCALE * draggableKind.width()));
		final int height = Math.max(2, (int) Math.rint(SCALE * draggableKind.height()));
		// Places the window's head at the same level in every entry. With maximumHeadHeight 9 and
		// head 6.5, rint(12.5) gives 12, since rint rounds halves to even.
		final int y =  (int) (insets.top + Math.rint(SCALE * (maximumHeadHeight - head)));
		final Color fillColor = fillColor();
		final Color drawColor = drawColor(fillColor);
		final Color previousColor = graphics.getColor();
		graphics.setColor(fillColor);
		graphics.fillRect(insets.left, y, width, height);
		graphics.setColor(drawColor);
		// drawRect covers width + 1 by height + 1 pixels, so subtracting 1 keeps the outline on
		// the filled area.
		graphics.drawRect(insets.left, y, width - 1, height - 1);
		graphics.setColor(previousColor);
	    }

	    protected String paramString()
	    {
		return "draggableKind=" + draggableKind +
		    ",maximumHeadHeight=" + maximumHeadHeight +
		    ",labelText=" + labelText +
		    ",relativeOrientation=" + relativeOrientation +
		    ",highlighted=" + highlighted;
	    }
	
}
