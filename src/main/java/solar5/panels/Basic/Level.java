package solar5.panels.Basic;

import java.text.MessageFormat;

import solar5.panels.utils.floorplanner.PaintPalette;

/**
 * A level the user can choose in the floor plan: the basement, a story or the roof. Its id is the
 * index of the building model level it shows, counted from the bottom with B1 = 0; the roof's id
 * lies past the model's levels.
 */
public final class Level {

    private final String _name;
    private final int _id;
    private final int _buttonSetID;
    private final boolean _enabled;

    private Level(final String name, final int id, final int buttonSetID, final boolean enabled) {
        _name = name;
        _id = id;
        _buttonSetID = buttonSetID;
        _enabled = enabled;
    }

    static Level basement() {
        return new Level(FloorPlannerPanel.screenStringWithKey("LevelBasement"), 0, PaintPalette.BASEMENT_BUTTON_SET, true);
    }

    static Level story(final int number, final int id) {
        return new Level(MessageFormat.format(FloorPlannerPanel.screenStringWithKey("LevelStory"), number), id, PaintPalette.FLOOR_BUTTON_SET, true);
    }

    /** The roof level shows the top story; nothing is painted on it. */
    static Level roof(final int id) {
        return new Level(FloorPlannerPanel.screenStringWithKey("LevelRoof"), id, PaintPalette.ROOF_BUTTON_SET, false);
    }

    public String name() {
        return _name;
    }

    public int id() {
        return _id;
    }

    public int buttonSetID() {
        return _buttonSetID;
    }

    public boolean isEnabled() {
        return _enabled;
    }

    @Override
    public String toString() {
        return super.toString() + "[name=" + _name + ",id=" + _id + ",buttonSetID=" + _buttonSetID + "]";
    }
}
