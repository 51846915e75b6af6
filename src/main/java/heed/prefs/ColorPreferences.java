/*
 * Reads part colours from a per-user preferences node named "colors" under this package's node,
 * falling back to the caller's default when a key is unset, and lets listeners hear of changes to
 * that node. The key constants name the parts; the is-key methods let a change handler tell which
 * part changed.
 */
package heed.prefs;

import java.awt.Color;
import java.util.prefs.PreferenceChangeListener;
import java.util.prefs.Preferences;

/**
 * The user's colours for the parts of the building views, kept in java.util.prefs as RGB values
 * under a key per part. A change is reported to the PreferenceChangeListeners.
 */
public final class ColorPreferences {

    public static final String GROUND_KEY = "ground";
    public static final String HOUSE_KEY = "house";
    public static final String GARAGE_KEY = "garage";
    public static final String TREE_KEY = "tree";
    public static final String NEIGHBOR_KEY = "neighbor";
    public static final String ROOF_KEY = "roof";
    public static final String FENESTRATION_KEY = "fenestration";
    public static final String PANEL_KEY = "panel";
    public static final String DOME_KEY = "dome";

    private static final Preferences PREFERENCES = Preferences.userNodeForPackage(ColorPreferences.class).node("colors");

    private ColorPreferences() {
    }

    public static Color getColor(final String key, final Color defaultColor) {
        // The stored int and the default are both ARGB, and the true flag keeps the alpha byte; an
        // opaque default red is stored as 0xFFFF0000.
        return new Color(PREFERENCES.getInt(key, defaultColor.getRGB()), true);
    }

    /**
     * Calling equals on the constant makes a null key give false.
     */
    public static boolean isRoofKey(final String key) {
        return ROOF_KEY.equals(key);
    }

    public static boolean isFenestrationKey(final String key) {
        return FENESTRATION_KEY.equals(key);
    }

    public static boolean isPanelKey(final String key) {
        return PANEL_KEY.equals(key);
    }

    public static boolean isDomeKey(final String key) {
        return DOME_KEY.equals(key);
    }

    public static void addPreferenceChangeListener(final PreferenceChangeListener listener) {
        PREFERENCES.addPreferenceChangeListener(listener);
    }

    public static void removePreferenceChangeListener(final PreferenceChangeListener listener) {
        PREFERENCES.removePreferenceChangeListener(listener);
    }
}
