package solar5.panels.Basic;

import solar5.panels.utils.Solar5DataIntegrity;

/**
 * The figures the floor plan's info shows, taken when it is made: the site's size, the story
 * count, the current level's floor area, and the house's size and area.
 */
public final class NewFloorInfoModel {

    private final int _siteWidth;
    private final int _siteDepth;
    private final int _storyCount;
    private final int _levelArea;
    private final HouseSize _houseSize;
    private final boolean _houseAreaKnown;
    private final int _houseArea;

    /**
     * @param houseAreaKnown true once the data model has counted the house cells, so that its
     *                       adjusted square footage is the house's area
     */
    public NewFloorInfoModel(final Solar5DataIntegrity sdi, final int modelWidth, final int modelDepth, final int storyCount, final int levelId, final HouseSize houseSize, final boolean houseAreaKnown) {
        _siteWidth = modelWidth;
        _siteDepth = modelDepth;
        _storyCount = storyCount;
        _levelArea = Math.round(sdi.getAreat(levelId));
        _houseSize = houseSize;
        _houseAreaKnown = houseAreaKnown;
        _houseArea = houseAreaKnown ? Math.round(sdi.getAdjustedSquareFootage()) : 0;
    }

    public int getSiteWidth() {
        return _siteWidth;
    }

    public int getSiteDepth() {
        return _siteDepth;
    }

    public int getStoryCount() {
        return _storyCount;
    }

    public int getLevelArea() {
        return _levelArea;
    }

    public HouseSize getHouseSize() {
        return _houseSize;
    }

    public boolean isHouseAreaKnown() {
        return _houseAreaKnown;
    }

    public int getHouseArea() {
        return _houseArea;
    }
}
