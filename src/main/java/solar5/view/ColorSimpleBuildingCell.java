package solar5.view;

import heed.prefs.ColorPreferences;

import java.awt.Color;
import java.awt.Paint;

import solar5.model.buildingModel3D.SimpleBuildingCell;

/**
 * Colours of the building cells in the floor plan, from ColorPreferences. A cell seen through
 * empty levels above it is paler the deeper it lies below the edited level.
 */
public final class ColorSimpleBuildingCell {

    private static final float PALER_PER_LEVEL = 0.45f;
    private static final float PALEST = 0.75f;

    private ColorSimpleBuildingCell() {
    }

    public static String colorKey(final SimpleBuildingCell.Kind kind) {
        switch (kind) {
            case HOUSE:
                return ColorPreferences.HOUSE_KEY;
            case GARAGE:
                return ColorPreferences.GARAGE_KEY;
            case TREE:
                return ColorPreferences.TREE_KEY;
            case NEIGHBOR:
                return ColorPreferences.NEIGHBOR_KEY;
            default:
                return ColorPreferences.GROUND_KEY;
        }
    }

    private static Color defaultColor(final SimpleBuildingCell.Kind kind) {
        switch (kind) {
            case HOUSE:
                return new Color(0xd2a86e);
            case GARAGE:
                return new Color(0x9a9a9a);
            case TREE:
                return new Color(0x2e6b2e);
            case NEIGHBOR:
                return new Color(0xa05a50);
            default:
                return new Color(0xa8c89c);
        }
    }

    public static Color cellColor(final SimpleBuildingCell.Kind kind) {
        return ColorPreferences.getColor(colorKey(kind), defaultColor(kind));
    }

    /** The cell's colour, mixed toward white by depth levels (ground keeps its colour). */
    public static Paint cellPaintForDepth(final SimpleBuildingCell cell, final int depth) {
        final Color color = cellColor(cell.kind());
        if (depth <= 0 || cell.isDefaultBuildingCell()) {
            return color;
        }
        final float white = Math.min(PALEST, PALER_PER_LEVEL * depth);
        return new Color(
                Math.round(color.getRed() + (255 - color.getRed()) * white),
                Math.round(color.getGreen() + (255 - color.getGreen()) * white),
                Math.round(color.getBlue() + (255 - color.getBlue()) * white));
    }
}
