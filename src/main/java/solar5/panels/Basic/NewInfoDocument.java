package solar5.panels.Basic;

import java.awt.Font;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * The lines of the floor plan's info, worded by the screen's strings: a title, the current
 * level's area, the house's area and size, the stories, the site, and, as the screen opened, the
 * lowest level's area and the number of levels with house cells. willRender() lays the lines out again from the current NewFloorInfoModel.
 */
public final class NewInfoDocument {

    static final class Line {
        final String text;
        final Font font;

        Line(final String text, final Font font) {
            this.text = text;
            this.font = font;
        }
    }

    private final ScreenStringDelegate _delegate;
    private final Font _titleFont;
    private final Font _labelFont;
    private final Font _font;
    private final int _lineGap;
    private final int _enteredFloors;
    private final int _enteredArea;
    private NewFloorInfoModel _newFloorInfoModel;
    private List<Line> _lines = new ArrayList<Line>();

    /**
     * @param lineGap       pixels between lines
     * @param enteredFloors the number of levels holding house cells as the screen opened
     * @param enteredArea   the lowest level's floor area as the screen opened
     */
    public NewInfoDocument(final ScreenStringDelegate delegate, final String fontFamily, final int fontSize, final int titleSize, final int labelSize, final int lineGap, final int enteredFloors, final int enteredArea, final NewFloorInfoModel newFloorInfoModel) {
        _delegate = delegate;
        _font = new Font(fontFamily, Font.PLAIN, fontSize);
        _titleFont = new Font(fontFamily, Font.BOLD, titleSize);
        _labelFont = new Font(fontFamily, Font.BOLD, labelSize);
        _lineGap = lineGap;
        _enteredFloors = enteredFloors;
        _enteredArea = enteredArea;
        _newFloorInfoModel = newFloorInfoModel;
        willRender();
    }

    public void setNewFloorInfoModel(final NewFloorInfoModel newFloorInfoModel) {
        _newFloorInfoModel = newFloorInfoModel;
    }

    private String format(final String key, final Object... arguments) {
        return MessageFormat.format(_delegate.getScreenString(key), arguments);
    }

    /** Builds the lines from the current model. */
    public void willRender() {
        final NewFloorInfoModel model = _newFloorInfoModel;
        final List<Line> lines = new ArrayList<Line>();
        lines.add(new Line(format("InfoTitle"), _titleFont));
        lines.add(new Line(format("InfoLevelArea", model.getLevelArea()), _labelFont));
        if (model.isHouseAreaKnown()) {
            lines.add(new Line(format("InfoHouseArea", model.getHouseArea()), _labelFont));
        }
        lines.add(new Line(format("InfoHouseSize", Math.round(model.getHouseSize().getWidth()), Math.round(model.getHouseSize().getDepth())), _font));
        lines.add(new Line(format("InfoStories", model.getStoryCount()), _font));
        lines.add(new Line(format("InfoSite", model.getSiteWidth(), model.getSiteDepth()), _font));
        lines.add(new Line(format("InfoEntered", _enteredArea, _enteredFloors), _font));
        _lines = lines;
    }

    List<Line> lines() {
        return _lines;
    }

    int lineGap() {
        return _lineGap;
    }
}
