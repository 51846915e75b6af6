package solar5.panels.utils;

import heed.utils.EqualsUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.Shape;

import javax.swing.CellRendererPane;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import solar5.model.BuildingModel3D;
import solar5.model.buildingModel3D.SimpleBuildingCell;
import solar5.view.ColorSimpleBuildingCell;

/**
 * Paints one level of the building grid, with row 0 at the bottom, plus a translucent overlay for
 * the current cell selection.
 */
public final class FloorPlannerComponent extends JPanel {

	//=========================================
	//=========================================
	//================== PAINTS ===============
	//=========================================
	//=========================================

	// ===================================
	// == Constants for use in rendering ==
	// ===================================

	private static final Paint BACKGROUND_NORMAL_PAINT = null;
	private static final Paint BACKGROUND_SELECTED_PAINT = Color.darkGray;

	//==============================================
	//================== FIELDS ====================
	//==============================================

	private final BuildingModel3D _buildingModel3D;
	private final Dimension _cellSize;
	private final Insets _cellInsets;
	private final Dimension _extraCellInsets;
	private final CellRendererPane _cellRendererPane;
	private final FloorPlanCellRenderer _floorPlanCellRenderer;
	private final ChangeListener _buildingModel3DChangeListener;
	private final Color _selectionColor;
	private int _editLevel;

	//==============================================================
	//==============================================================
	//================== PIXEL MAP OF BUILDINGCELLS ================
	//==============================================================
	//==============================================================

	//====================================================
	//================== PIXEL SELECTION =================
	//====================================================

	//===========================
	//== Current pixel selection
	//===========================

	private Rectangle _currentPixelSelection;

	//Throws : None, must invoke on the EventQueue thread
	private void setCurrentPixelSelection(final Rectangle rectangle) {
		_currentPixelSelection = rectangle;
	}

	//Throws : None, must invoke on the EventQueue thread
	private Rectangle getCurrentPixelSelection() { return _currentPixelSelection; }

	//=====================================
	//==============================================================
	//================== BUILDINGCELL MODEL ========================
	//==============================================================
	//==============================================================

	//====================================================
	//================== CELL SELECTION ==================
	//====================================================

	//=====================================================
	//== Current cell selection for left mouse drag select
	//=====================================================

	private Rectangle _currentCellSelection; // accessed through synchronized methods

	//Throws : None
	//Note : Allow null to indicate no current selection
	public final synchronized Rectangle getCurrentCellSelection() { return _currentCellSelection; }

	//===================================
	//== Current select mode
	//===================================

	private int _selectMode;

	//Throws : None, must invoke on the EventQueue thread
	private int getSelectMode() { return _selectMode; }

	//Throws : None, must invoke on the EventQueue thread
	private void setSelectMode(final int mode) { _selectMode = mode; }

	//============================================================
	//================== CONVERSION UTILITIES ====================
	//============================================================

	private Dimension getCellSize() {
		// These getters return copies, so callers may change them. paintComponent changes its cell
		// insets copy.
		return new Dimension(_cellSize);
	}

	private Insets getCellInsets() { return (Insets) _cellInsets.clone(); }

	private Dimension getExtraCellInsets() { return new Dimension(_extraCellInsets); }

	//Throws : None
	public final int getEditLevel() { return _editLevel; }

	//Throws : None
	public void setEditLevel(final int level) {
		// Levels outside 0 to count-1 are ignored without notice.
		if (level < 0 || level >= _buildingModel3D.getBuildingLevelsCount())
			return;
		_editLevel = level;
		repaint();
	}

	//Throws : None
	private static Dimension findExtraCellInsets(final Insets cellInsets) {
		// The left and top insets are counted again only when the opposite inset is zero, which
		// gives the grid a closing edge. Insets of top 1, left 1, bottom 0, right 0 give (1, 1).
		int width = 0;
		int height = 0;
		if (cellInsets.right == 0)
			width = cellInsets.left;
		if (cellInsets.bottom == 0)
			height = cellInsets.top;
		return new Dimension(width, height);
	}

	// Highest level at or below maxLevel (above level 0) holding a non-default cell, else 0
	private static int observedLevel(final
									 BuildingModel3D buildingModel3D,
									 final int maxLevel,
									 final int row,
									 final int column) {

		// Level 0 is never tested. It is the fallback when every level above it is default.
		for (int level = maxLevel; level > 0; level--) {
			if (!buildingModel3D.getBuildingCellAt(level, row, column).isDefaultBuildingCell())
				return level;
		}
		return 0;

	}

	private static Paint buildingCellForegroundPaint(final
									   BuildingModel3D buildingModel3D,
									   final int maxLevel,
									   final int row,
									   final int column,
									   final boolean rendererSelected) {

		// The depth passed on is the distance below the edit level. With edit level 3 and the
		// highest non-default cell on level 1, the depth is 2.
		int level = observedLevel(buildingModel3D, maxLevel, row, column);
		return ColorSimpleBuildingCell.cellPaintForDepth(
					(SimpleBuildingCell) buildingModel3D.getBuildingCellAt(level, row, column),
					maxLevel - level
		);

	}

	private static Paint buildingCellBackgroundPaint(final
									   BuildingModel3D buildingModel3D,
									   final int maxLevel,
									   final int row,
									   final int column,
									   final boolean rendererSelected) {
		return rendererSelected ? BACKGROUND_SELECTED_PAINT : BACKGROUND_NORMAL_PAINT;
	}

	//Throws : None, must invoke on the EventQueue thread
	//Note : Rows are counted up from the bottom inset; extraCellInsets are added to non-empty sizes
	private Rectangle convertCellsToPixels(final Rectangle cellRectangle) {
		if (cellRectangle == null)
			return null;

		// The insets that center the grid, as paintComponent places it.
		Insets componentInsets = adjustedInsets(getSize());
		int componentHeight = getHeight();
		Dimension cellSize = getCellSize();
		Dimension extraCellInsets = getExtraCellInsets();

		// Rows count up from the bottom. With cells of 10x10, bottom inset 0 and height 200, cell
		// y=2 with h=3 gives pixel y = 200 - 50 = 150.
		final Rectangle pixelRectangle = new Rectangle(
				componentInsets.left + (cellRectangle.x * cellSize.width),
				componentHeight - componentInsets.bottom - ((cellRectangle.y + cellRectangle.height) * cellSize.height),
				cellRectangle.width * cellSize.width,
				cellRectangle.height * cellSize.height);
		// Extras are added only to non-empty sizes, so an empty selection keeps zero size.
		if (pixelRectangle.width > 0)
			pixelRectangle.width += extraCellInsets.width;
        if (pixelRectangle.height > 0)
			pixelRectangle.height += extraCellInsets.height;

		return pixelRectangle;
	}

	//Throws : None, must invoke on the EventQueue thread
	//Note : For centering
	private Insets adjustedInsets(final Dimension windowBounds) {

		// Spare space is split evenly and the odd pixel goes to the right or bottom. Leftover 7
		// gives left +3, right +4. A negative leftover shrinks the insets in the same way.
		Dimension preferredSize = getPreferredSize();

		int preferredWidth = preferredSize.width;
		int windowWidth = windowBounds.width;
		int preferredLeftOver = windowWidth - preferredWidth;
		int preferredExtraPerSide = preferredLeftOver / 2;

		int preferredHeight = preferredSize.height;
		int windowHeight = windowBounds.height;
		int preferredExcessHeight = windowHeight - preferredHeight;
		int preferredExtraPerTopBottom = preferredExcessHeight / 2;

		Insets insets = getInsets();

		insets.left += preferredExtraPerSide;
		insets.top += preferredExtraPerTopBottom;

		insets.right += preferredExtraPerSide + preferredLeftOver - (2*preferredExtraPerSide);
		insets.bottom += preferredExtraPerTopBottom + preferredExcessHeight - (2*preferredExtraPerTopBottom);

		return insets;
	}

	//Throws : None, must invoke on the EventQueue thread
	//pixelRect = drag rect on the component; its y is flipped in place
	public final Rectangle convertPixelsToCells(final Rectangle pixelRect) { //convertPixelsToCells

		// Throws AssertionError when called off the event dispatch thread.
		if (!EventQueue.isDispatchThread())
			throw new AssertionError("Not running on event dispatch thread (possible Swing threading issues)");

		//declarations
		Insets componentInsets;
        int componentHeight;
        Dimension cellSize;
        Insets cellInsets;
        Dimension extraCellInsets;
        int cell_width_arrayIndex;
        int cell_height_arrayIndex;
        int cellColLeft;
        int cellRowBottom;
        int cellColRight;
        int cellRowTop;
        //declarations done

		componentInsets = adjustedInsets(getSize()); // where paintComponent centers the grid
		cellSize = getCellSize();

		cellInsets = getCellInsets();
        extraCellInsets = getExtraCellInsets();
        cell_width_arrayIndex = cellSize.width - 1;
        cell_height_arrayIndex = cellSize.height - 1;
        componentHeight = getHeight();
		// This changes the caller's rectangle.
		pixelRect.y = componentHeight - pixelRect.y - pixelRect.height; //flip y so it is measured up from the bottom edge
		cellColLeft = pixelRect.x - componentInsets.left - cellInsets.left; // left most pixel of mouse drag
        cellRowBottom = pixelRect.y - componentInsets.bottom - extraCellInsets.height; // bottom most pixel of mouse drag
        cellColRight = cellColLeft + pixelRect.width; //right most pixel of mouse select from left edge
        cellRowTop = cellRowBottom + pixelRect.height; //top most pixel of click from the bottom edge
		// negative values are shifted so integer division rounds down
        if (cellColLeft < 0)
			cellColLeft -= cell_width_arrayIndex;
		if (cellRowBottom < 0)
			cellRowBottom -= cell_height_arrayIndex;
		if (cellColRight < 0)
			cellColRight -= cell_width_arrayIndex;
		if (cellRowTop < 0)
			cellRowTop -= cell_height_arrayIndex;
		// With cell width 10, pixel -3 becomes -12, and -12 / 10 = -1, column -1.
		int minCol = cellColLeft / cellSize.width; //convert to array index
        int minRow = cellRowBottom / cellSize.height;
		// round the far edges up to include partly covered cells
		cellColRight += cell_width_arrayIndex;
        cellRowTop += cell_height_arrayIndex;
        // With cell width 10, a right edge at pixel 25 becomes 34 / 10 = 3. Pixels 0..25 therefore
        // give columns 0 to 3, width 3.
        int maxCol = cellColRight / cellSize.width;
        int maxRow = cellRowTop / cellSize.height;
		return new Rectangle(
				minCol,
				minRow,
				maxCol - minCol,
				maxRow - minRow);

	} //convertPixelsToCells done.

	//==================================
	//== Set and get current selection
	//==================================
	public final synchronized void setCurrentCellSelection(final Rectangle cellSelection) {

		Rectangle intersect = null;
		int row = 0;
		int column = 0;

		if (cellSelection != null) {
			row = _buildingModel3D.getBuildingGridRowCount();
			column = _buildingModel3D.getBuildingGridColumnCount();
			// The selection is clipped to the grid. A selection wholly outside the grid gives an
			// empty, non-null rectangle.
			intersect = cellSelection.intersection(new Rectangle(column, row));
		}

		// An unchanged selection causes no repaint.
		if (!EqualsUtils.objectsEqual(_currentCellSelection, intersect)) {

			_currentCellSelection = intersect;

			// Repaint the union of the old and new pixel selections

			Rectangle oldCurrentPixelSelection = getCurrentPixelSelection();
			Rectangle newCurrentPixelSelection = convertCellsToPixels(intersect);
			setCurrentPixelSelection(newCurrentPixelSelection);
			Rectangle combinedPixelSelection =
					newCurrentPixelSelection == null ?
							oldCurrentPixelSelection
							: oldCurrentPixelSelection == null ?
							newCurrentPixelSelection
							: newCurrentPixelSelection.union(oldCurrentPixelSelection);

			// Paints synchronously while holding this object's lock, covering the union of the old
			// and new areas so the old overlay is erased.
			if (combinedPixelSelection != null)
				paintImmediately(
						combinedPixelSelection);
		}

	}



	//========================================================
	//================== BUILDING 3D MODEL ===================
	//========================================================

	//Throws : None, must invoke on the EventQueue thread
	//========================================================
	public FloorPlannerComponent(
			final Solar5DataIntegrity integrity,
			final BuildingModel3D buildingModel3D,
			final Dimension cellSize,
			final Insets cellInsets,
			final int editLevel) {

		super();

		this._buildingModel3D = buildingModel3D;
		this._cellSize = cellSize;
		this._cellInsets = cellInsets;
		this._extraCellInsets = findExtraCellInsets(cellInsets);
		this._cellRendererPane = new CellRendererPane();
		this._floorPlanCellRenderer = new FloorPlanCellRenderer();
		this._buildingModel3DChangeListener =
				new ChangeListener() {
					public final void stateChanged(final ChangeEvent e) {
						repaint();
					}
				};

		this._selectionColor = new Color(
				128,
				128,
				128,
				64);
		this._editLevel = editLevel;

		setCurrentPixelSelection(null);
		setCurrentCellSelection(null);

	}


	// Registered in addNotify and removed in removeNotify, so a component added again repaints
	// on model changes again.
	public final void addNotify() {
		super.addNotify();
		this._buildingModel3D.addBuildingModel3DChangeListener(this._buildingModel3DChangeListener);
	}


	public final void removeNotify() {
		super.removeNotify();
		_buildingModel3D.removeBuildingModel3DChangeListener(_buildingModel3DChangeListener);
	}



	public Dimension getPreferredSize() {

		// Fixed size. For example, 20 columns × 10 px + extra 1 + insets 2 + 2 = 205.
		Dimension retval =
				new Dimension(
						_buildingModel3D.getBuildingGridColumnCount(),
						_buildingModel3D.getBuildingGridRowCount());

		//retval width and height = building grid column / row count

		Dimension cellSize = getCellSize();
		Dimension extraCellInsets = getExtraCellInsets();
		Insets insets = getInsets();

		retval.width *= cellSize.width;
		retval.height *= cellSize.height;
		// scales grid dimensions by the cell size

		retval.width += extraCellInsets.width;
		retval.height += extraCellInsets.height;
		// add extra cell insets

		if (insets != null) {
			retval.width += (insets.left + insets.right);
			retval.height += (insets.top + insets.bottom);
		}
		return retval;
	}

	/**
	 * Minimum and maximum both equal the preferred size, so layouts keep the grid at its exact
	 * size.
	 */
	public Dimension getMaximumSize() {
		return getPreferredSize();
	}

	public Dimension getMinimumSize() {
		return getPreferredSize();
	}

	public void paintComponent(final Graphics graphics) {
		super.paintComponent(graphics);
		Graphics2D graphics2D = (Graphics2D) graphics;
		Shape clip = graphics.getClip(); //area to repaint
		int buildingGridRowCount = _buildingModel3D.getBuildingGridRowCount();
		int buildingGridColumnCount = _buildingModel3D.getBuildingGridColumnCount();
		Dimension cellSize = getCellSize();
		Insets cellInsets = getCellInsets();
		int editLevel = getEditLevel();//level of the building displayed in the floor plan
		int cellWidth = cellSize.width;//horizontal step between columns
		int cellHeight = cellSize.height;//vertical step between rows
		Dimension size = getSize();//pixel size of the floor plan panel
		// The grid is centered in the actual size, not drawn at the plain insets.
		Insets insets = adjustedInsets(size);//insets adjusted to center the grid
		Dimension extraCellInsets = getExtraCellInsets();
		// Each cell is painted wider by the extra insets but stepped by the plain cell size, so
		// neighbouring cells overlap by that amount.
		int componentWidth = cellWidth + extraCellInsets.width;
		int componentHeight = cellHeight + extraCellInsets.height;
		// Starts at the bottom row and steps upward as row increases.
		int y = (size.height - insets.bottom - componentHeight);//top of the bottom row
		// Only the local copy is changed, so every renderer call gets the closing edge.
		cellInsets.right += extraCellInsets.width;
		cellInsets.bottom += extraCellInsets.height;
		for (int row = 0; row < buildingGridRowCount; row++, y -= cellHeight) {
			if (!clip.intersects(0, y, size.width, componentHeight)) // skip rows outside the clip
				continue;
			for (int column = 0, x = insets.left; column < buildingGridColumnCount; column++, x += cellWidth) { //x starts at the left inset
				if (!clip.intersects(
						x,
						y,
						componentWidth,
						componentHeight))
					continue;// skip cells outside the clip
				boolean selected = false;
				Paint foreground =
						buildingCellForegroundPaint(
								_buildingModel3D,
								editLevel,
								row,
								column,
								selected);
				Paint background =
						buildingCellBackgroundPaint(
								_buildingModel3D,
								editLevel,
								row,
								column,
								selected);
				Component rendererComponent =
						_floorPlanCellRenderer.getFloorPlanCellRendererComponent(
								cellInsets,
								foreground,
								background);
				_cellRendererPane.paintComponent(
						graphics,
						rendererComponent,
						this,
						x,
						y,
						componentWidth,
						componentHeight);
			} // cell columns
		} // cell rows
		// The overlay is drawn after the cells so it lies on top of them. It is placed anew from
		// the cell selection, because the grid moves when the size changes.
		setCurrentPixelSelection(convertCellsToPixels(getCurrentCellSelection()));
		Rectangle selectionRect =  getCurrentPixelSelection();
		if (selectionRect != null) {
			// The selection color is gray with alpha 64, so the cells show through.
			graphics2D.setPaint(_selectionColor);
			graphics2D.fillRect(selectionRect.x, selectionRect.y, selectionRect.width, selectionRect.height);
		}

	}

}
