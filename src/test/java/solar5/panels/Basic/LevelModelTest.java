/*
 * Checks LevelModel's ordering of levels and its delegate calls. The test class is the delegate
 * and records each call as a string, so the order of the events can be compared.
 */
package solar5.panels.Basic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import solar5.panels.utils.floorplanner.PaintPalette;

class LevelModelTest implements LevelModelDelegate {

    private final List<String> events = new ArrayList<String>();

    public void didChangeCurrentLevel(Level level) {
        events.add("current " + level.id());
    }

    public void didAddLevel(Level level) {
        events.add("add " + level.id());
    }

    public void willRemoveLevel(Level level) {
        events.add("remove " + level.id());
    }

    @Test
    void basementStoriesAndPitchedRoofAreLevelsAndTheGroundFloorComesFirst() {
        // Three building levels with a basement and a pitched roof: the basement is index 0, the
        // ground floor index 1, and the basement does not count as a story.
        LevelModel model = new LevelModel(3, true, true, this);
        assertEquals(2, model.storyCount());
        assertEquals(1, model.groundFloorLevelIndex());
        assertEquals(1, model.currentLevelIndex());
        assertEquals("Floor 1", model.currentLevel().name());
        model.descendFromCurrentLevel();
        assertEquals(PaintPalette.BASEMENT_BUTTON_SET, model.currentLevel().buttonSetID());
        assertFalse(model.isCurrentLevelDescendable());
        model.ascendFromCurrentLevel();
        model.ascendFromCurrentLevel();
        model.ascendFromCurrentLevel();
        Level roof = model.currentLevel();
        // The roof level's id is 3, one past the model levels 0 to 2. It is disabled and nothing
        // lies above it.
        assertEquals(3, roof.id()); // past the building model's three levels
        assertFalse(roof.isEnabled());
        assertFalse(model.isCurrentLevelAscendable());
        // The starting level sends no event. These four are the one descent and the three ascents,
        // in order.
        assertEquals(List.of("current 0", "current 1", "current 2", "current 3"), events);
    }
}
