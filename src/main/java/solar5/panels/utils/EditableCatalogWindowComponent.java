/*
 * Makes a catalog window component selectable and resizable by mouse, unless the scheme is
 * read-only. Selection lives in a DefaultButtonModel whose changes are passed on to this
 * component's own ChangeListeners through fireStateChanged, and the selection state also picks the
 * fill color. A press selects the window and starts a drag; dragging resizes the component and
 * reports the new window size to the CatalogPane; release ends the size change and refreshes the
 * tooltip. In a read-only scheme there is no button model, so the window never counts as selected
 * and a press only shows the read-only message.
 */
package solar5.panels.utils;

import heed.utils.AbsoluteOrientation;

import java.awt.Color;
import java.awt.event.MouseEvent;

import javax.swing.DefaultButtonModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.MouseInputAdapter;

import solar5.model.DraggableKind;

class EditableCatalogWindowComponent extends CatalogWindowComponent {

	//=========================================================
	//=========================================================
	//================== SELECTION SUPPORT ====================
	//=========================================================
	//=========================================================

	//==============================================
	//================== FIELDS ====================
	//==============================================

	private final ChangeEvent changeEvent = new ChangeEvent(this);

	/**
	 * Receives each new window size during a drag, keyed by the draggable kind's index.
	 */
	private final CatalogPane catalogPane;

	/**
	 * Null when the scheme is read-only; every method that reads the selection checks for that
	 * first.
	 */
	private final DefaultButtonModel buttonModel;

	/**
	 * True while setSelected is changing the button model, so listeners reached through
	 * fireStateChanged can tell the change came from setSelected.
	 */
	private boolean selectionChanging;


	//========================================================
	//================== LISTENER SUPPORT ====================
	//========================================================

	//===================================================
	//== ChangeListener list maintenance and notifying ==
	//===================================================

	final void addChangeListener(final ChangeListener listener) {
		listenerList.add(ChangeListener.class, listener);
	}

	final void removeChangeListener(final ChangeListener listener) {
		listenerList.remove(ChangeListener.class, listener);
	}

	/**
	 * Notifies every registered ChangeListener with the one shared event, whose source is this
	 * component.
	 */
	protected final void fireStateChanged() {
		ChangeListener[] listeners = getListeners(ChangeListener.class);
		for (ChangeListener listener : listeners)
			listener.stateChanged(changeEvent);
	}


	//=============================================================
	//=============================================================
	//================== EXTERNALLY-CALLED API ====================
	//=============================================================
	//=============================================================

	private final void setSelectionChanging(final boolean selectionChanging) {
		this.selectionChanging = selectionChanging;
	}

	final boolean isSelectionChanging() {
		return selectionChanging;
	}

	final void setSelected(final boolean selected) {
		if (buttonModel != null && buttonModel.isSelected() != selected) {
			// The previous flag is saved and restored rather than reset to false, so a nested call
			// made from a listener leaves the outer call's flag set.
			final boolean selectionChanging = isSelectionChanging();
			setSelectionChanging(true);
			buttonModel.setSelected(selected);
			setSelectionChanging(selectionChanging);
			// Repaints because fillColor depends on the selection.
			repaint();
		}
	}

	final boolean isSelected() {
		return buttonModel != null && buttonModel.isSelected();
	}


	//=============================================================
	//=============================================================
	//================== INTERNALLY-CALLED API ====================
	//=============================================================
	//=============================================================

	//Overrides CatalogWindowComponent
	Color fillColor() {
		Color color = super.fillColor();
		// Selected windows keep the base color; unselected ones, which includes every window of a
		// read-only scheme, are drawn lighter.
		return isSelected() ? color : lighterColor(color);
	}

	//Overrides CatalogWindowComponent
	final boolean isEditable() {
		return true;
	}



	//=======================================================
	//=======================================================
	//================== INITIALIZATION =====================
	//=======================================================
	//=======================================================

	EditableCatalogWindowComponent(
			final DraggableKind draggableKind,
			final float maximumHeadHeight,
			final String labelText,
			final AbsoluteOrientation userOrientation,
			final AbsoluteOrientation containerCompassOrientation,
			final CatalogPane catalogPane,
			final Solar5DataIntegrity integrity) {

		super(draggableKind, maximumHeadHeight, labelText,
				userOrientation, containerCompassOrientation
		);

		this.catalogPane = catalogPane;

		if (integrity.isReadOnlyScheme()) {
			this.buttonModel = null;
			addMouseListener(new MouseInputAdapter() {

				// Held per listener, so this component shows the message at most once.
				private boolean userHasBeenShownReadOnlyMessage;

				public void mousePressed(final MouseEvent event) {
					if(!userHasBeenShownReadOnlyMessage) {
						integrity.readOnlyMessage();
						userHasBeenShownReadOnlyMessage = true;
					}
				}
			});
		} else {
			this.buttonModel = new DefaultButtonModel();
			this.buttonModel.addChangeListener(
					new ChangeListener() {
						public final void stateChanged(final ChangeEvent event) {
							EditableCatalogWindowComponent.this.fireStateChanged();
						}
					}
			);

			class DragListener extends MouseInputAdapter {

				class DragStart {

					final int x;
					final int y;
					final int componentWidth;
					final int componentHeight;
					final float windowWidth;
					final float windowHeight;

					DragStart(
							final int x,
							final int y,
							final int componentWidth,
							final int componentHeight,
							final float windowWidth,
							final float windowHeight) {
						this.x = x;
						this.y = y;
						this.componentWidth = componentWidth;
						this.componentHeight = componentHeight;
						this.windowWidth = windowWidth;
						this.windowHeight = windowHeight;
					}
				}

				private DragStart dragStart;

				public void mousePressed(final MouseEvent event) {
					// Selects the window, then records the press point, the component size and the
					// kind's window size, which every later drag event measures from.
					setSelected(true);
					this.dragStart = new DragStart(
							event.getX(),
							event.getY(),
							EditableCatalogWindowComponent.this.getWidth(),
							EditableCatalogWindowComponent.this.getHeight(),
							draggableKind.width(),
							draggableKind.height());
					// The integrity object is flagged for the whole drag; mouseReleased clears it.
					integrity.setWindowSizeChanging(true);
				}

				public void mouseDragged(final MouseEvent event) {
					// Offsets are measured from the press point, not from the last event, so each
					// event recomputes the size from the starting values.
					final int dx = event.getX() - dragStart.x;
					final int dy = event.getY() - dragStart.y;
					if (dx == 0 && dy == 0)
						return;
					final float windowWidth = dragStart.windowWidth + (dx / SCALE); //5 pixels per window size unit
					final float windowHeight = dragStart.windowHeight + (dy / SCALE); //5 pixels per window size unit
					// Height is clamped to the catalog pane's range, while width is only checked
					// for being positive; for example, a height under
					// CatalogPane.MIN_WINDOW_HEIGHT is reported as that minimum.
					final float windowHeightClamped =
							windowHeight < CatalogPane.MIN_WINDOW_HEIGHT ? CatalogPane.MIN_WINDOW_HEIGHT :
									windowHeight > CatalogPane.MAX_WINDOW_HEIGHT ? CatalogPane.MAX_WINDOW_HEIGHT :
											windowHeight;
					if (windowWidth <= 0 || windowHeightClamped <= 0)
						return;
					// The component follows the raw pixel offset, while the size sent to the
					// catalog pane uses the clamped height.
					setSize(
							dragStart.componentWidth + dx,
							dragStart.componentHeight + dy);
					catalogPane.windowKindChangedSize(draggableKind.index(), windowWidth, windowHeightClamped);
				}

				public void mouseReleased(final MouseEvent event) {
					// The tooltip is refreshed once when the drag ends, not on each move.
					integrity.setWindowSizeChanging(false);
					EditableCatalogWindowComponent.this.updateToolTipText();
				}
			}
			// one instance for both, so drags see the state set on press
			final DragListener dragListener = new DragListener();
			addMouseListener(dragListener);
			addMouseMotionListener(dragListener);
		}
	}
}
