package solar5.panels.Basic;

import java.util.ArrayList;
import java.util.List;

/**
 * The levels the user can edit, bottom first: a basement (B1) when the scheme has one, the
 * stories, and a roof level when the roof is pitched. The current level starts at the ground
 * floor. Stories are added and removed just under the roof.
 */
public final class LevelModel {

    private final List<Level> _levels = new ArrayList<Level>();
    private final boolean _basement;
    private final boolean _pitchedRoof;
    private final LevelModelDelegate _delegate;
    private int _currentLevelIndex;

    public LevelModel(final int levelsCount, final boolean basement, final boolean pitchedRoof, final LevelModelDelegate delegate) {
        _basement = basement;
        _pitchedRoof = pitchedRoof;
        _delegate = delegate;
        if (basement) {
            _levels.add(Level.basement());
        }
        for (int id = _levels.size(); id < levelsCount; id++) {
            _levels.add(Level.story(id - groundFloorLevelIndex() + 1, id));
        }
        if (pitchedRoof) {
            _levels.add(Level.roof(levelsCount));
        }
        _currentLevelIndex = groundFloorLevelIndex();
    }

    public int storyCount() {
        return _levels.size() - (_basement ? 1 : 0) - (_pitchedRoof ? 1 : 0);
    }

    public int groundFloorLevelIndex() {
        return _basement ? 1 : 0;
    }

    public Level currentLevel() {
        return _levels.get(_currentLevelIndex);
    }

    /** The current level's id: the building model level it shows. */
    public int currentLevelIndex() {
        return currentLevel().id();
    }

    public boolean isCurrentLevelAscendable() {
        return _currentLevelIndex < _levels.size() - 1;
    }

    public boolean isCurrentLevelDescendable() {
        return _currentLevelIndex > 0;
    }

    public boolean isHaveLevelsAboveGroundFloorLevel() {
        return storyCount() > 1;
    }

    public void ascendFromCurrentLevel() {
        if (isCurrentLevelAscendable()) {
            _currentLevelIndex++;
            _delegate.didChangeCurrentLevel(currentLevel());
        }
    }

    public void descendFromCurrentLevel() {
        if (isCurrentLevelDescendable()) {
            _currentLevelIndex--;
            _delegate.didChangeCurrentLevel(currentLevel());
        }
    }

    private int topStoryIndex() {
        return _levels.size() - 1 - (_pitchedRoof ? 1 : 0);
    }

    /** Adds a story on top of the others; the roof moves up one. */
    public void addLevelUnderRoof() {
        final int index = topStoryIndex() + 1;
        final Level level = Level.story(index - groundFloorLevelIndex() + 1, index);
        _levels.add(index, level);
        if (_pitchedRoof) {
            _levels.set(index + 1, Level.roof(index + 1));
            if (_currentLevelIndex == index) {
                _currentLevelIndex++;
            }
        }
        _delegate.didAddLevel(level);
    }

    /** Removes the top story (never the ground floor); one standing on it steps down. */
    public void removeLevelUnderRoof() {
        if (!isHaveLevelsAboveGroundFloorLevel()) {
            return;
        }
        final int index = topStoryIndex();
        final Level level = _levels.get(index);
        if (_currentLevelIndex == index) {
            _currentLevelIndex--;
            _delegate.didChangeCurrentLevel(currentLevel());
        }
        _delegate.willRemoveLevel(level);
        _levels.remove(index);
        if (_pitchedRoof) {
            _levels.set(index, Level.roof(index));
            if (_currentLevelIndex > index) {
                _currentLevelIndex--;
            }
        }
    }
}
