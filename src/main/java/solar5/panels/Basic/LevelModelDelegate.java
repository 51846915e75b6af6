package solar5.panels.Basic;

/**
 * Told by a LevelModel of its changes.
 */
public interface LevelModelDelegate {

    void didChangeCurrentLevel(Level level);

    void didAddLevel(Level level);

    void willRemoveLevel(Level level);
}
