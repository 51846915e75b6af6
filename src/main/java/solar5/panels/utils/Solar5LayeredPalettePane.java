package solar5.panels.utils;

import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JLayeredPane;

/**
 * Shows a main component filling the pane, with an overlay component floating over its top right
 * corner at the overlay's preferred size.
 */
public final class Solar5LayeredPalettePane extends JLayeredPane {

	private final JComponent _main;
	private final JComponent _overlay;

	public Solar5LayeredPalettePane(final JComponent main, final JComponent overlay) {
		_main = main;
		_overlay = overlay;
		_overlay.setOpaque(false);
		add(_main, JLayeredPane.DEFAULT_LAYER);
		add(_overlay, JLayeredPane.PALETTE_LAYER);
	}

	@Override
	public void doLayout() {
		_main.setBounds(0, 0, getWidth(), getHeight());
		Dimension size = _overlay.getPreferredSize();
		_overlay.setBounds(getWidth() - size.width, 0, size.width, size.height);
	}

	@Override
	public Dimension getPreferredSize() {
		return _main.getPreferredSize();
	}

	@Override
	public Dimension getMinimumSize() {
		return _main.getMinimumSize();
	}
}
