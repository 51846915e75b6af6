/*
 * Lays out one catalog component per draggable kind of a WindowsModel3D and reports selection and
 * size edits to ChangeListeners. addComponents builds EditableCatalogWindowComponent entries when
 * the pane is editable and DraggableKindCatalogWindowComponent entries otherwise. Only window
 * kinds are wrapped in a LabeledCatalogWindowComponent and added to the pane. Clicking any entry
 * sets the pane's compass orientation, which makes each labeled entry update its highlight.
 * modelChanged moves the size-change listener to the new model and rebuilds every entry.
 * fireStateChanged serves both selection changes and edits: getEditedItemIndex holds the edited
 * kind's index only while listeners are being notified.
 */
package solar5.panels.utils;

import heed.logging.Logger;
import heed.utils.AbsoluteOrientation;

import java.awt.FlowLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import solar5.Properties;
import solar5.model.DraggableKind;
import solar5.model.WindowKind;
import solar5.model.WindowsModel3D;

/**
 * Shows one CatalogWindowComponent per draggable kind of the model.
 */
public class CatalogPane	extends JPanel
{
	/**
	 * The three-argument constructor passes !ALLOW_EDITING, which makes that pane read-only.
	 */
	public static final boolean		ALLOW_EDITING	= true;
	public static final int		NO_SELECTION	= -1;
	/**
	 * Lower bound for the shared head height computed in maximumHeadHeight.
	 */
	static final float		MAX_WINDOW_HEIGHT  = 9f;
	static final float		MIN_WINDOW_HEIGHT  = .5f;
	static final float		MIN_HEAD_HEIGHT	 = 6.6667f;
	private static final int		horizontalBorderHeight	= 4;
	private static final int		verticalBorderWidth		= 0;
	/**
	 * Holds one label character per draggable kind index; an index at or beyond its length makes
	 * catalogKeyForIndex throw StringIndexOutOfBoundsException.
	 */
	private static final String		alphabet				= Properties.getString("CatalogPane.alphabet");
	private final Solar5DataIntegrity	sdi;
	private final boolean				editable;
	private final ChangeListener		changeListener;
	final private ChangeEvent			changeEvent;

	private final PropertyChangeListener  draggableListSizeChangeListener;

	private final ArrayList<LabeledCatalogWindowComponent> labeledCatalogWindowList;
	private final ArrayList<EditableCatalogWindowComponent> editableCatalogWindowList;

	/**
	 * Maps a kind index to the character at that position in alphabet; for example, index 0 gives
	 * the first character.
	 */
	protected final static String catalogKeyForIndex(int index)
	{
		return String.valueOf(alphabet.charAt(index));
	}

	private int					selectedItemIndex = NO_SELECTION;
	private WindowsModel3D			windowsModel3D;
	private AbsoluteOrientation		containerCompassOrientation;
	private final ImageIcon peopleImageIcon;

	/**
	 * Uses the bundle resource icon when it exists and otherwise falls back to the application
	 * resource image.
	 */
	public static final
		ImageIcon peopleImageIcon()
	{
		final ImageIcon macOSXBundleResourcesImageIcon = Properties.getMacOSXBundleResourcesImageIcon("people");
		return macOSXBundleResourcesImageIcon != null ? macOSXBundleResourcesImageIcon : Properties.getSolar5ResourcesImage("people.png");
	}

	/**
	 * Only labeled entries (window kinds) get their tooltip text refreshed.
	 */
	private final void updateToolTipText()
	{
		for ( final Iterator<LabeledCatalogWindowComponent> i=labeledCatalogWindowList.iterator(); i.hasNext(); )
			{
				final LabeledCatalogWindowComponent c = i.next();
				c.updateToolTipText();
			}
	}

	/**
	 * Unregisters the listener from the previous model before registering it on the new one, so
	 * size-change events come only from the current model; null is accepted on either side.
	 */
	private final void setWindowsModel3D(WindowsModel3D windowsModel3D)
	{
		if ( this.windowsModel3D != null )
			{
				this.windowsModel3D.removeDraggableListSizeChangeListener(draggableListSizeChangeListener);
			}
		this.windowsModel3D = windowsModel3D;
		if ( this.windowsModel3D != null )
			{
				this.windowsModel3D.addDraggableListSizeChangeListener(draggableListSizeChangeListener);
			}
		updateToolTipText();
	}

	/**
	 * Uses reference comparison; labeled entries are told only when the orientation actually
	 * changes.
	 */
	public void setCompassOrientation(AbsoluteOrientation containerCompassOrientation)
	{
		if ( this.containerCompassOrientation != containerCompassOrientation )
			{
				this.containerCompassOrientation = containerCompassOrientation;
				for ( final Iterator<LabeledCatalogWindowComponent> i=labeledCatalogWindowList.iterator(); i.hasNext(); )
					{
						final LabeledCatalogWindowComponent c = i.next();
						c.containerCompassOrientationChanged(containerCompassOrientation);
					}
			}
	}

	/**
	 * Listeners fire only on a real change, so reselecting the same index does not notify them.
	 */
	private void setSelectedItemIndex(int selectedItemIndex)
	{
		if ( this.selectedItemIndex != selectedItemIndex )
			{
				this.selectedItemIndex = selectedItemIndex;
				fireStateChanged();
			}
	}

	public int getSelectedItemIndex()
	{
		return selectedItemIndex;
	}

	/**
	 * The model is swapped first because addComponents reads windowsModel3D to size and create the
	 * entries.
	 */
	public void modelChanged(WindowsModel3D windowsModel3D)
	{
		setWindowsModel3D(windowsModel3D);
		removeAll();
		addComponents();
		revalidateAndRepaint();
	}

	void revalidateAndRepaint()
	{
		revalidate();
		repaint();
	}

	void selectDraggableKind(DraggableKind draggableKind)
	{
		setCompassOrientation(draggableKind.absoluteOrientation());
	}

	public CatalogPane(Solar5DataIntegrity sdi, WindowsModel3D windowsModel3D, AbsoluteOrientation absoluteOrientation, boolean editable)
	{
		super(new FlowLayout(FlowLayout.LEADING));

		this.sdi = sdi;
		this.editable = editable;
		changeEvent	= new ChangeEvent(this);
		// The cast holds because this listener is registered only on editable entries in
		// addComponents.
		changeListener = new ChangeListener()
			{
				public void stateChanged(ChangeEvent e)
				{
					final EditableCatalogWindowComponent component = (EditableCatalogWindowComponent) e.getSource();
					if ( component.isSelectionChanging() && component.isSelected() )
						{
							selectComponent(component);
						}
					revalidateAndRepaint();
				}
			};
		this.labeledCatalogWindowList = new
			ArrayList<LabeledCatalogWindowComponent>();
		this.editableCatalogWindowList = new
			ArrayList<EditableCatalogWindowComponent>();
		this.peopleImageIcon = peopleImageIcon();
		this.draggableListSizeChangeListener = new PropertyChangeListener()
			{
				public void propertyChange(PropertyChangeEvent event)
				{
					Logger.logEntering(this, "propertyChange", "event: {0}", event);
					updateToolTipText();
				}
			};

		// On the first call the stored orientation is null, so a non-null argument is recorded;
		// the lists are still empty, so no entries are notified until addComponents builds them
		// with this orientation.
		setWindowsModel3D(windowsModel3D);
		setCompassOrientation(absoluteOrientation);
		addComponents();
	}

	public CatalogPane(Solar5DataIntegrity sdi, WindowsModel3D windowsModel3D, AbsoluteOrientation absoluteOrientation)
	{
		this(sdi, windowsModel3D, absoluteOrientation, !ALLOW_EDITING);
	}

	// determine number of vertical feet we want to display windows at
	private float maximumHeadHeight()
	{
		// Uses the tallest window head, but never less than MAX_WINDOW_HEIGHT. For example, heads
		// 7 and 10.5 give 10.5, and heads 6 and 8 give 9.
		float maximumHeadHeight = 0f;
		final ArrayList<DraggableKind> draggableKinds = windowsModel3D.copyOfDraggableKindList();
		for ( final Iterator<DraggableKind> i=draggableKinds.iterator(); i.hasNext(); )
			{
				final DraggableKind draggableKind = i.next();
				if ( draggableKind instanceof WindowKind )
					{
						final float head = ((WindowKind) draggableKind).head();
						if ( head > maximumHeadHeight )
							{
								maximumHeadHeight = head;
							}
					}
			}
		if ( maximumHeadHeight < MAX_WINDOW_HEIGHT )
			{
				maximumHeadHeight = MAX_WINDOW_HEIGHT;
			}
		return maximumHeadHeight;
	}

	private void selectComponent(EditableCatalogWindowComponent component)
	{
		// indexOf returns -1 for an entry not in the list, which matches NO_SELECTION.
		final int itemIndex = findEditableCatalogWindowComponentIndex(component);
		if ( getSelectedItemIndex() != itemIndex )
			{
				setSelectedItemIndex(itemIndex);

				// consider: only do this for components[i] and components[getSelectedItemIndex()]
				for ( final Iterator<EditableCatalogWindowComponent> i=editableCatalogWindowList.iterator(); i.hasNext(); )
					{
						final EditableCatalogWindowComponent c = i.next();
						c.setSelected(c == component);
					}
			}
	}

	/**
	 * Holds the index of the edited kind only while fireItemEdited notifies listeners; at all
	 * other times it is NO_SELECTION.
	 */
	private int editedItemIndex	= NO_SELECTION;

	private void fireItemEdited(int itemIndex)
	{
		// The index is set, the listeners run, and the index is cleared again. A re-entrant call
		// for the same index from inside a listener is ignored.
		if ( editedItemIndex != itemIndex )
			{
				editedItemIndex	= itemIndex;
				fireStateChanged();
				editedItemIndex	= NO_SELECTION;
			}
	}

	public int getEditedItemIndex()
	{
		return editedItemIndex;
	}

	private int findEditableCatalogWindowComponentIndex(EditableCatalogWindowComponent editableCatalogWindowComponent)
	{
		return editableCatalogWindowList.indexOf(editableCatalogWindowComponent);
	}

	private void addComponents()
	{
		// Computed once before the entries are built, so every entry shares the same height and
		// the windows line up.
		final float maximumHeadHeight = maximumHeadHeight();
		editableCatalogWindowList.clear();
		labeledCatalogWindowList.clear();
		// Rebuilding drops any selection, and listeners are notified if something was selected.
		setSelectedItemIndex(NO_SELECTION);
		final MouseListener mouseListener = new MouseAdapter()
			{
				public final void mouseClicked(MouseEvent event)
				{
					final CatalogWindowComponent component = (CatalogWindowComponent) event.getSource();
					selectDraggableKind(component.getDraggableKind());
				}
			};
		final AbsoluteOrientation userOrientation = AbsoluteOrientation.orientationWithOrdinal((int) sdi.getUserOrientation());
		final ArrayList<DraggableKind> draggableKinds = windowsModel3D.copyOfDraggableKindList();
		for ( final Iterator<DraggableKind> i=draggableKinds.iterator(); i.hasNext(); )
			{
				final DraggableKind draggableKind = i.next();
				// The label comes from the kind's own index rather than its position in the copied
				// list.
				final String labelText = catalogKeyForIndex(draggableKind.index());
				final CatalogWindowComponent catalogWindowComponent;
				if ( editable )
					{
						final EditableCatalogWindowComponent editableCatalogWindowComponent = new EditableCatalogWindowComponent(draggableKind,
																																maximumHeadHeight,
																																labelText,
																																userOrientation,
																																containerCompassOrientation,
																																this, sdi);
						editableCatalogWindowComponent.addChangeListener(changeListener);
						editableCatalogWindowList.add(editableCatalogWindowComponent);
						catalogWindowComponent = editableCatalogWindowComponent;
					}
				else
					{
						catalogWindowComponent = new DraggableKindCatalogWindowComponent(draggableKind,
																						 maximumHeadHeight,
																						 labelText,
																						 userOrientation,
																						 containerCompassOrientation,
																						 this, sdi);
					}
				catalogWindowComponent.addMouseListener(mouseListener);
				// Kinds that are not windows get a component that is not added to the pane. In
				// editable mode that component still occupies a slot in editableCatalogWindowList,
				// so selection indexes count every kind.
				if ( draggableKind instanceof WindowKind )
					{
						final LabeledCatalogWindowComponent labeledCatalogWindowComponent = new LabeledCatalogWindowComponent(catalogWindowComponent, labelText);
						labeledCatalogWindowList.add(labeledCatalogWindowComponent);
						add(labeledCatalogWindowComponent);
					}
			}
	}

	/**
	 * Only the dimensions that differ are written to sdi, and an edit is reported only if at least
	 * one of them changed; the float comparisons are exact.
	 */
	void windowKindChangedSize(int draggableKindIndex, float windowWidth, float windowHeight)
	{
		boolean hasChanged = false;
		if ( sdi.getWindowwidth(draggableKindIndex) != windowWidth )
			{
				sdi.setWindowwidth(draggableKindIndex, windowWidth);
				hasChanged = true;
			}
		if ( sdi.getWindowheight(draggableKindIndex) != windowHeight )
			{
				sdi.setWindowheight(draggableKindIndex, windowHeight);
				hasChanged = true;
			}
		if ( hasChanged )
			{
				revalidate();
				fireItemEdited(draggableKindIndex);
			}
	}

	public void selectItem(int itemIndex)
	{
		// Negative indexes and the current selection are ignored. Any other index outside the
		// editable list is logged instead, which in a non-editable pane (empty list) means every
		// non-negative index.
		if ( ( getSelectedItemIndex() != itemIndex ) && ( itemIndex >= 0 ) )
			{
				if ( itemIndex < editableCatalogWindowList.size() )
					{
						selectComponent(editableCatalogWindowList.get(itemIndex));
					}
				else
					{
						solar5.Logger.notice.println(this, ".selectItem: ERROR : CANNOT SELECT: itemIndex=" + itemIndex + "), editable catalog window list size: " + editableCatalogWindowList.size());
					}
			}
	}

	public final void addChangeListener(ChangeListener listener)
	{
		listenerList.add(javax.swing.event.ChangeListener.class, listener);
	}

	public final void removeChangeListener(ChangeListener listener)
	{
		listenerList.remove(javax.swing.event.ChangeListener.class, listener);
	}

	protected final void fireStateChanged()
	{
		// Listeners are called in reverse registration order, each receiving the same shared
		// ChangeEvent whose source is this pane.
		final ChangeListener[] listeners = listenerList.getListeners(ChangeListener.class);
		if (listeners.length > 0)
			{
				for ( int i=listeners.length-1; i>=0; --i )
					{
						listeners[i].stateChanged(changeEvent);
					}
			}
	}
} // class CatalogPane
