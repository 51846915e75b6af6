package solar5.panels.utils;

import java.awt.Font;

/**
 * Font variants used by the screens.
 */
public final class Solar5Fonts {

	private Solar5Fonts() {
	}

	/** The bold form of the font, scaled by the relative size. */
	public static Font createBoldFontVariant(final Font font, final RelativeSize relativeSize) {
		return font.deriveFont(Font.BOLD, font.getSize2D() * relativeSize.scale());
	}
}
