package solar5.panels.utils;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Paint;

import javax.swing.JComponent;

/**
 * Paints one floor-plan cell: the background paint (if any) over the whole cell, then the
 * foreground paint inside the cell insets, which leaves the grid lines showing.
 */
public final class FloorPlanCellRenderer extends JComponent {

	private final Insets _insets = new Insets(0, 0, 0, 0);
	private Paint _foreground;
	private Paint _background;

	public FloorPlanCellRenderer() {
		setOpaque(false);
	}

	public Component getFloorPlanCellRendererComponent(final Insets insets, final Paint foreground, final Paint background) {
		_insets.set(insets.top, insets.left, insets.bottom, insets.right);
		_foreground = foreground;
		_background = background;
		return this;
	}

	@Override
	protected void paintComponent(final Graphics graphics) {
		Graphics2D graphics2D = (Graphics2D) graphics;
		int width = getWidth();
		int height = getHeight();
		if (_background != null) {
			graphics2D.setPaint(_background);
			graphics2D.fillRect(0, 0, width, height);
		}
		if (_foreground != null) {
			graphics2D.setPaint(_foreground);
			graphics2D.fillRect(_insets.left, _insets.top, width - _insets.left - _insets.right, height - _insets.top - _insets.bottom);
		}
	}
}
