package solar5.panels.Basic;

import heed.logging.Logger;
import heed.panels.utils.HEEDDivider;
import heed.prefs.ColorPreferences;
import heed.utils.HEEDIteratorWrapper;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.prefs.PreferenceChangeEvent;
import java.util.prefs.PreferenceChangeListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JPanel;
import javax.swing.Timer;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import solar5.Properties;
import solar5.Solar5App;
import solar5.model.BuildingModel3D;
import solar5.model.buildingModel3D.BuildingCell;
import solar5.model.buildingModel3D.BuildingCellGrid;
import solar5.panels.WaitPanel;
import solar5.panels.utils.FloorPlannerComponent;
import solar5.panels.utils.RelativeSize;
import solar5.panels.utils.Solar5DataIntegrity;
import solar5.panels.utils.Solar5Fonts;
import solar5.panels.utils.Solar5LayeredPalettePane;
import solar5.panels.utils.Solar5Panel;
import solar5.panels.utils.floorplanner.PaintPalette;
import solar5.panels.utils.jogl.JOGLEventListener;
import solar5.panels.utils.jogl.ScalableGLJPanel;
import solar5.utils.S5LAFUtils;

/**
 * Floor Plan panel
 */
public class FloorPlannerPanel extends Solar5Panel implements ScreenStringDelegate, LevelModelDelegate {
    // Length of time to wait before displaying the empty top level message
    private static final int EMPTY_TOP_LEVEL_TIMER_DELAY = 60 * 1000;

    // Screen string keys and message limits
    private static final String TREES_AND_NEIGHBOR_BUTTON_MESSAGE = "TreesAndNeighborButtonMessage";
    private static final String TREES_AND_NEIGHBOR_BUTTON_TITLE = "TreesAndNeighborButtonTitle";
    private static final String EMPTY_TOP_LEVEL_MESSAGE = "EmptyTopLevelMessage";
    private static final int EMPTY_TOP_LEVEL_WARNING_MAX_MESSAGE_COUNT = 3;
    private static final int TREES_AND_NEIGHBOR_WARNING_MAX_UNPLACED_ITEMS = 0;
    private static final int TREES_AND_NEIGHBOR_WARNING_MAX_MESSAGE_COUNT = 3;
    private static final Color BACKGROUND_COLOR = new Color(0x8caf80);
    private static int _numFloorPopups;
    /**
     * Number of times treesAndNeighborActionListener displayed its warning message.
     */
    private static int _treesAndNeighborMessageCount;
    /**
     * Number of times _emptyTopLevelMessageTimer displayed a message telling the user that the top level of the building model
     * is empty.
     */
    private static int _emptyTopLevelMessageCount;
    // Screen String
    static final String SCREEN_NAME = "FloorPlanner";
    final private boolean _readOnlyScheme;
    // Model to represent the Level selection and add/remove buildings levels
    final private LevelModel _levelModel;
    // UI Panel containing controls for selecting the current level
    final private LevelPanel _levelPanel;
    // UI Panel containing controls for adding and removing building levels
    final private LevelsPanel _levelsPanel;
    // UI Panel containing controls for navigating a view of the Model 3D buildings in 3-D
    final private ModelViewPanel _modelViewPanel;
    // UI Panel containing the SITE and the floor editor
    final private FloorPlanPanel _floorPlanPanel;
    // UI Panel containing Wall, Window, Floor and Roof button sets
    final private PaintPalette _paintPalette;
    // UI Component rendering the model 3 buildings, the SITE and the floor editor
    final private FloorPlannerComponent _floorPlannerComponent;
    /**
     * Model 3D buildings; this model gets changed by the floor plan editor and other UI components
     */
    final private BuildingModel3D _buildingModel3D;
    // Timer to detect when the user has left an empty top level; a warning message asks the user
    // to delete the empty top level. The message is displayed no more than 3 times.
    private final Timer _emptyTopLevelMessageTimer;
    // Mouse inout processor attached to _floorPlannerComponent to process mouse input
    private final FloorPlanMouseInputAdapter _floorPlanMouseInputAdapter;
    private final JOGLEventListener _joglEventListener;
    private final ChangeListener _buildingModel3DChangeListener;
    private final ActionListener _levelPanelUpButtonActionListener;
    private final ActionListener _levelPanelDownButtonActionListener;
    private final ActionListener _levelsPanelAddLevelButtonActionListener;
    private final ActionListener _levelsPanelRemoveLevelButtonActionListener;
    private final ActionListener _treesAndNeighborActionListener;
    private final PreferenceChangeListener _preferenceChangeListener;
    /**
     * Number of stories in the building model.
     */
    private int _storyCount;
    /**
     * Wall sides passed to sdi. The four arrays below are indexed in the same order.
     */
    private static final int sides[] = { 1, 2, 3, 4, 5 };
    // netWallArea and netWallWidth are old values before any changes
    private float netWallAreas[];
    private float netWallWidths[];
    private float windowAreas[];
    private float windowWidths[];
    /** fetch screen string from properties. */
    static final String screenStringWithKey(String key) {
        return Properties.getScreenString(SCREEN_NAME, key);
    }

    /** house size */
    private HouseSize houseSize;
    /** house size */
    private HouseSize houseSizeOld;
    /** house area */
    private float areaOld;

    class FloorPlanPanel extends JPanel {
        private final JPanel _mainPanel;
        private final JPanel _sidePanel;
        private final NewInfoDocument _newInfoDocument;
        private final NewInfoView _newInfoView;
        private final NewControlPanel _newControlPanel;
        private final int _rotationDegrees;
        private boolean cellModified = false;
        private static final boolean TEST_PART_A = false;

        public boolean cellModified() {
            return cellModified;
        }

        public void testAvailableFloorAreaAndWidth(Solar5DataIntegrity sdi) {
            // Warn when the window area or width is too large for the changed net wall area or width.
            if (!inFloorPlanner) {
                return;
            }

            // Guards calls made before the outer constructor fills the arrays. Index i of each
            // array matches sides[i].
            if (netWallWidths == null) {
                return;
            }

            for (int i = 0; i < sides.length; i++) {
                float tempNetWallWidth = sdi.getNetWallWidthOfAllLevels(sides[i]);
                float tempNetWallArea = sdi.getNetSurfaceArea(sides[i]);
                // Warnings fire only for a side whose net wall width or area differs from the
                // stored baseline. The two assignments at the end of this block then move the
                // baseline, so each change is reported once and the next call stays silent until
                // the wall changes again.
                if (netWallWidths[i] - tempNetWallWidth != 0.0F || netWallAreas[i] - tempNetWallArea != 0.0F) {
                    // Precedence groups this as (zero area && windows) || ratio > 0.80. Float
                    // division by zero yields Infinity, which passes the ratio test. 0/0 yields
                    // NaN, which fails every comparison, so a side with no wall and no windows
                    // never warns. Example: 90 of window on a 100 wall gives 0.9, which warns.
                    if (tempNetWallArea == 0.0F && windowAreas[i] > 0.00F || windowAreas[i] / tempNetWallArea > 0.80) {
                        String titleString, contentString;

                        // A ratio above 1.0 means the window area exceeds the wall area. It is
                        // tested first, on a wall that is left, so it takes priority over the
                        // grew and shrank messages.
                        if (tempNetWallArea != 0.0F && windowAreas[i] / tempNetWallArea > 1.0f) {
                            titleString = sdi.getMiscString(74);
                            contentString = sdi.getMiscString(75);
                        } else if (tempNetWallArea == 0.0F) {
                            titleString = sdi.getMiscString(70);
                            contentString = sdi.getMiscString(71);
                        } else if (tempNetWallArea > netWallAreas[i]) {
                            Object arguments[] = { new Float(netWallAreas[i]), new Float(tempNetWallArea), new Float(windowAreas[i] / tempNetWallArea * 100.0f) };
                            titleString = sdi.getMiscString(72);
                            contentString = MessageFormat.format(sdi.getMiscString(73), arguments);
                        } else {
                            Object arguments[] = { new Float(netWallAreas[i]), new Float(tempNetWallArea), new Float(windowAreas[i] / tempNetWallArea * 100.0f) };
                            titleString = sdi.getMiscString(68);
                            contentString = MessageFormat.format(sdi.getMiscString(69), arguments);
                        }
                        showWarningMessageDialog(contentString, titleString);
                    } // if area
                    else if (tempNetWallWidth == 0.0F && windowWidths[i] > 0.00F || windowWidths[i] / tempNetWallWidth > 0.75f) {
                        String titleStr, contentStr;

                        if (tempNetWallWidth == 0.0F) {
                            titleStr = sdi.getMiscString(78);
                            contentStr = sdi.getMiscString(79);
                        } else if (tempNetWallWidth > netWallWidths[i]) {
                            Object arguments[] = { new Float(netWallWidths[i]), new Float(tempNetWallWidth), new Float(windowWidths[i] / tempNetWallWidth * 100.0f) };
                            titleStr = sdi.getMiscString(80);
                            contentStr = MessageFormat.format(sdi.getMiscString(81), arguments);
                        } else {
                            Object arguments[] = { new Float(netWallWidths[i]), new Float(tempNetWallWidth), new Float(windowWidths[i] / tempNetWallWidth * 100.0f) };
                            titleStr = sdi.getMiscString(76);
                            contentStr = MessageFormat.format(sdi.getMiscString(77), arguments);
                        }
                        showWarningMessageDialog(contentStr, titleStr);
                    } // if width
                    netWallWidths[i] = tempNetWallWidth;
                    netWallAreas[i] = tempNetWallArea;
                }
            } // for
        }

        @SuppressWarnings({"ResultOfObjectAllocationIgnored"})
        public FloorPlanPanel() {
            super(new BorderLayout());

            if (Solar5App.MAC_OS_X_LAF) putClientProperty("JComponent.sizeVariant", "small");

            _rotationDegrees = (int) sdi.getSfaces();

            cellModified = false;
            isOrientationDefined = sdi.getIsOrientationDefined();
            sdi.get3DData(0);
            sdi.set3DData(0, 5.0f);

            inputAreaNum = 2000;

            houseSize = HouseSize.houseSizeFromBuildingModel3D(_buildingModel3D);
            // initialize the house dimension
            houseSizeOld = houseSize;
            inputAreaNum = (int) sdi.getAreat();
            originalArea = inputAreaNum;
            floorNum = (int) sdi.getFloors();
            Font font = getFont();
            // Bold title font
            Font titleFont = Solar5Fonts.createBoldFontVariant(font, RelativeSize.HUGE);
            // Label font
            Font labelFont = Solar5Fonts.createBoldFontVariant(font, RelativeSize.NORMAL);
            Font siteLabelFont = labelFont;
            // Create _newInfoDocument and _newInfoView
            final boolean showCircuitTemplates = false;
            final int basementFlag = sdi.isBasement() ? 1 : 0;
            // basementFlag is passed where updateAreaInfo passes the level id. Ids count from the
            // bottom with B1 = 0, so the first ground floor is 1 with a basement and 0 without.
            NewFloorInfoModel newFloorInfoModel = new NewFloorInfoModel(sdi, (int) _buildingModel3D.modelWidth(), (int) _buildingModel3D.modelDepth(), _storyCount, basementFlag, houseSize, showCircuitTemplates);
            final int levelArea1 = (int) sdi.getAreat(0);
            int typeFlr1Num = (int) sdi.getFloors(0);
            _newInfoDocument = new NewInfoDocument(FloorPlannerPanel.this, font.getFamily(), font.getSize(), titleFont.getSize(), labelFont.getSize(), 4, typeFlr1Num, levelArea1, newFloorInfoModel);
            _newInfoView = new NewInfoView(_newInfoDocument);
            final String frontStr = getScreenString("FRONT");
            final String backStr = getScreenString("REAR");
            final String leftStr = getScreenString("LEFT");
            final String rightStr = getScreenString("RIGHT");
            SitePanel siteRenderer = new SitePanel(_floorPlannerComponent, backStr, frontStr, rightStr, leftStr, siteLabelFont, BACKGROUND_COLOR);

            _mainPanel = new JPanel(new BorderLayout());
            _sidePanel = new JPanel(new BorderLayout());
            _newControlPanel = new NewControlPanel();
            _newControlPanel.add(_levelPanel);
            _newControlPanel.add(Box.createVerticalStrut(16));
            _newControlPanel.add(_newInfoView);
            _newControlPanel.add(_levelsPanel);
            _sidePanel.add(_newControlPanel, BorderLayout.CENTER);
            _mainPanel.add(siteRenderer);
            _mainPanel.add(_paintPalette, BorderLayout.SOUTH);

            // get look and feel
            if (S5LAFUtils.isAppMayChangeUIColors()) {
                if (!Solar5App.isGraphicsOff()) {
                    _sidePanel.add(_modelViewPanel, BorderLayout.SOUTH);
                }
                _sidePanel.setBackground(new Color(200, 200, 200));
                add(_sidePanel, BorderLayout.WEST);
            } else {
                HEEDDivider vSplitPaneDivider = new HEEDDivider(true, -3);
                HEEDDivider rightSidePaneDivider = new HEEDDivider(false, -3);
                Color borderColor = vSplitPaneDivider.getBorderColor();


                JPanel bpinner = new JPanel(new BorderLayout());
                bpinner.add(_sidePanel, BorderLayout.CENTER);
                bpinner.add(vSplitPaneDivider, BorderLayout.EAST);

                JPanel outer = new JPanel(new BorderLayout());
                JPanel inner = new JPanel(new BorderLayout());

                if (!Solar5App.isGraphicsOff())
                    inner.add(_modelViewPanel, BorderLayout.CENTER);
                inner.add(rightSidePaneDivider, BorderLayout.NORTH);

                _sidePanel.add(inner, BorderLayout.SOUTH);
                add(bpinner, BorderLayout.WEST);

                _mainPanel.setBorder(BorderFactory.createMatteBorder(0, 1, 1, 0, borderColor));
                siteRenderer.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, borderColor));
                _newControlPanel.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 1, borderColor));
                _modelViewPanel.setBorder(BorderFactory.createMatteBorder(1, 0, 1, 1, borderColor));
            }

            NorthArrow arrow = new NorthArrow(getScreenString("N"), _rotationDegrees);
            JPanel topRight = new JPanel(new FlowLayout(FlowLayout.RIGHT));
            topRight.add(arrow);
            // The layered pane floats the north arrow over the top right of the main panel.
            final Solar5LayeredPalettePane layeredPalettePane = new Solar5LayeredPalettePane(_mainPanel, topRight);
            add(layeredPalettePane, BorderLayout.CENTER);
        }

        // Update the area information of the "Select Floor" section

        void updateAreaInfo() {
            // If floor plan panel is read-only scheme return here.
            if (sdi.isReadOnlyScheme()) {
                return;
            }
            // Update the Level panel with new area info
            int levelIndex = _levelModel.currentLevelIndex();
            sdi.findHouseCellCountForFloor(levelIndex);
            sdi.findHouseCellCount();

            // id is actually the index of the level from the bottom with B1=0
            int id = _levelModel.currentLevel().id();
            HouseSize htmpsize = HouseSize.houseSizeFromBuildingModel3D(_buildingModel3D);
            NewFloorInfoModel infomodel;
            infomodel = new NewFloorInfoModel(sdi, (int) _buildingModel3D.modelWidth(), (int) _buildingModel3D.modelDepth(), _storyCount, id, htmpsize, true);
            _newInfoDocument.setNewFloorInfoModel(infomodel);
            _newInfoDocument.willRender();
            _newInfoView.repaint();
            // The updated info model is built from fresh cell counts, and cellModified is set
            // before the window checks run.
            cellModified = true;
            testAvailableFloorAreaAndWidth(sdi);

            if ( !sameDimension()) // set the calcbasic flag
            {
                sdi.setCalcbasic();
            }
        }
    }

    private final void updateControlPanel() {
        _levelPanel.setLevelLabelText(_levelModel.currentLevel().name());
        _levelPanel.setUpButtonEnabled(_levelModel.isCurrentLevelAscendable());
        _levelPanel.setDownButtonEnabled(_levelModel.isCurrentLevelDescendable());
        final boolean topBuildingLevelEmpty = _buildingModel3D.isTopBuildingLevelEmpty();
        // A level can be added only when the top level has content. A level can be removed only
        // when it is empty and there are levels above ground, so at most one empty top level
        // exists.
        _levelsPanel.setAddLevelButtonEnabled(!topBuildingLevelEmpty);
        _levelsPanel.setRemoveLevelButtonEnabled(_levelModel.isHaveLevelsAboveGroundFloorLevel() && topBuildingLevelEmpty);
        _floorPlanPanel.updateAreaInfo();
    }

    /**
     * Called when the observed _buildingModel3D generates a ChangeEvent. In response, we do two things:
     * <ul>
     *     <li>Update the UI, in particular the add/remove level buttons and any other place that responds to the building configuration</li>
     *     <li>Restart the _emptyTopLevelMessageTimer if the top level is empty and the message hasn't been displayed too many times</li>
     * </ul>
     */
    private final void buildingModel3DChanged() {
        // Any model change stops the countdown, so the user gets the full delay again after each
        // edit. The timer restarts only while the top is still empty and the shared count is below
        // 3.
        _emptyTopLevelMessageTimer.stop();

        updateControlPanel();

        if ((_emptyTopLevelMessageCount < EMPTY_TOP_LEVEL_WARNING_MAX_MESSAGE_COUNT) && _buildingModel3D.isTopBuildingLevelEmpty()) {
            _emptyTopLevelMessageTimer.restart();
        }
    }

    private final void currentLevelChanged(Level level) {
        _floorPlannerComponent.setEditLevel(_levelModel.currentLevelIndex());
        _paintPalette.setButtonSet(level.buttonSetID(), level.isEnabled());
        updateControlPanel();
    }

    private final void addLevelUnderRoof() {
        // The building model is changed before the level model. If the level model reports back
        // through didAddLevel, updateControlPanel then already sees the new top level.
        _buildingModel3D.addEmptyTopBuildingLevel();
        _levelModel.addLevelUnderRoof();
    }

    private final void removeLevelUnderRoof() {
        // Same order as addLevelUnderRoof, so willRemoveLevel's update sees the building without
        // the empty top level.
        _buildingModel3D.removeEmptyTopBuildingLevel();
        _levelModel.removeLevelUnderRoof();
    }

    /**
     * Returns true if the specified edits on the specified level are valid, false if they are not.
     * The edit that is disallowed is removing every habitable cell from a basement level that has some.
     * @param levelIndex   <code>int</code> specifying the index of the level to edit
     * @param buildingCellGrid <code>BuildingCellGrid</code> specifying the new contents of the level
     * @return <code>boolean</code> indicating whether the change is valid
     */
    final boolean isFloorPlanChangeValid(int levelIndex, BuildingCellGrid buildingCellGrid) {
        boolean result = true;
        if ((levelIndex == 0) && sdi.isBasement()) {
            // Count the habitable cells in the new basement grid.
            int cellCount = 0;
            for (BuildingCell cell : new HEEDIteratorWrapper<BuildingCell>(buildingCellGrid.buildingCells(BuildingModel3D.HABITABLE_CELL_FILTER))) {
                cellCount++;
            }
            if (cellCount == 0) {
                // The new grid is empty; check whether the current basement grid has habitable cells.
                buildingCellGrid = _buildingModel3D.beginBuildingCellGridChanges(levelIndex);
                cellCount = 0;
                for (BuildingCell cell : new HEEDIteratorWrapper<BuildingCell>(buildingCellGrid.buildingCells(BuildingModel3D.HABITABLE_CELL_FILTER))) {
                    cellCount++;
                }
                if (cellCount != 0) {
                    // Emptying a basement level is not allowed.
                    showErrorMessageDialog(getScreenDialogText("BasementAreaIsZero"), getScreenDialogTitle("BasementAreaIsZero"));
                    result = false;
                }
            }
        }
        return result;
    }
    /**
     * flag to test whether inside floor planner panel.
     * used as a check for canClose() and recalc()
     */
    private static boolean inFloorPlanner = false;
    private boolean isOrientationDefined;
    private int floorNum;
    private int inputAreaNum;
    private int originalArea;
    private float areaNew;

    public boolean OFF_recalc() {
        Logger.entering();

        inFloorPlanner = false;
        // A successful submit goes through the toolkit wait path. A rejected or read-only submit
        // falls back to a plain recalc. The result is always true.
        if (FloorPanelDataSubmit()) {     // means the data was submitted
            WaitPanel.doStuffInToolkit(solar5App, sdi);
        } else {
            solar5App.doRecalc();
        }
        return true;
    }

    @Override
    public boolean canClose() {
        if (!inFloorPlanner) {
            return true;
        } else if (sdi.isReadOnlyScheme()) {
            // do not prompt for window and surface area.
            inFloorPlanner = false;
            return true;
        } else {
            sdi.recalcAreatBM3D();
            Logger.finer("WILL FloorPanelDataSubmit");
            FloorPanelDataSubmit();
            // Same threshold as FloorPanelDataSubmit, which has already shown its error. The panel
            // refuses to close and inFloorPlanner stays set.
            if (sdi.getAdjustedSquareFootage() <= sdi.getInitialRemainderBM3DxNumFloors()) {
                return false;
            }
            inFloorPlanner = false;
            return true;
        }

    }

    @Override
    public boolean next() {
        if (!inFloorPlanner) {
            return false;    // it did not go to floor planner
        } else {
            Logger.entering();
            sdi.debugPause("FloorPlanner next");
            FloorPanelDataSubmit();
            if (sdi.isReadOnlyScheme()) {
                // do not prompt for window and surface area.
                inFloorPlanner = false;
                return false;
            } else {
                // true is returned only when the area check fails, leaving inFloorPlanner set.
                // Every other path clears it and returns false.
                if (sdi.getAdjustedSquareFootage() <= sdi.getInitialRemainderBM3DxNumFloors()) {
                    return true;
                } else {
                    inFloorPlanner = false;
                    return false;
                }
            }
        }
    }

    private final void addListeners() {

        _floorPlannerComponent.addMouseListener(_floorPlanMouseInputAdapter);
        _floorPlannerComponent.addMouseMotionListener(_floorPlanMouseInputAdapter);
        if (_joglEventListener != null) {
            _joglEventListener.addListeners();
        }
        _buildingModel3D.addBuildingModel3DChangeListener(_buildingModel3DChangeListener);

        _levelPanel.addUpButtonActionListener(_levelPanelUpButtonActionListener);
        _levelPanel.addDownButtonActionListener(_levelPanelDownButtonActionListener);
        _levelsPanel.addLevelAddButtonActionListener(_levelsPanelAddLevelButtonActionListener);
        _levelsPanel.addLevelRemoveButtonActionListener(_levelsPanelRemoveLevelButtonActionListener);
        _paintPalette.addTreesButtonActionListener(_treesAndNeighborActionListener);
        // One listener instance serves both the trees and neighbor buttons.
        _paintPalette.addNeighborButtonActionListener(_treesAndNeighborActionListener);
        ColorPreferences.addPreferenceChangeListener(_preferenceChangeListener);
    }

    /**
     * Mirror of addListeners. The JOGL listener is also destructed here.
     */
    private final void removeListeners() {
        _floorPlannerComponent.removeMouseListener(_floorPlanMouseInputAdapter);
        _floorPlannerComponent.removeMouseMotionListener(_floorPlanMouseInputAdapter);
        if (_joglEventListener != null) {
            _joglEventListener.removeListeners();
            _joglEventListener.destruct();
        }
        _buildingModel3D.removeBuildingModel3DChangeListener(_buildingModel3DChangeListener);

        _levelPanel.removeUpButtonActionListener(_levelPanelUpButtonActionListener);
        _levelPanel.removeDownButtonActionListener(_levelPanelDownButtonActionListener);
        _levelsPanel.removeLevelAddButtonActionListener(_levelsPanelAddLevelButtonActionListener);
        _levelsPanel.removeLevelRemoveButtonActionListener(_levelsPanelRemoveLevelButtonActionListener);
        _paintPalette.removeTreesButtonActionListener(_treesAndNeighborActionListener);
        _paintPalette.removeNeighborButtonActionListener(_treesAndNeighborActionListener);
        ColorPreferences.removePreferenceChangeListener(_preferenceChangeListener);
    }

    public FloorPlannerPanel(final Solar5App solar5App, final Solar5DataIntegrity sdi) {
        super(FloorPlannerPanel.SCREEN_NAME, solar5App, sdi);

        original_floorPlanArea = sdi.getFloorPlanArea();

        // Create UI components
        _readOnlyScheme = sdi.isReadOnlyScheme();

        _buildingModel3D = sdi.getBuildingModel3DRef();

        final int buildingLevelsCount = _buildingModel3D.getBuildingLevelsCount();
        _levelModel = new LevelModel(buildingLevelsCount, sdi.isBasement(), !sdi.isRoofFlat(), this);
        _storyCount = _levelModel.storyCount();
        _levelPanel = new LevelPanel(_levelModel);
        _levelsPanel = new LevelsPanel();
        final int groundFloorLevel = _levelModel.groundFloorLevelIndex();
        _paintPalette = new PaintPalette(solar5App, sdi, _levelModel.currentLevel().buttonSetID());

        //  Create FloorPlannerComponent and its mouse input adapter
        _floorPlannerComponent = new FloorPlannerComponent(sdi, _buildingModel3D, new Dimension(8, 8), new Insets(1, 1, 0, 0), groundFloorLevel);
        _floorPlanMouseInputAdapter = new FloorPlanMouseInputAdapter(this, _floorPlannerComponent, _buildingModel3D, _paintPalette);

        // initialize the wall and window values for the integrity check between windows and walls
        final int size = sides.length;
        netWallAreas = new float[size];
        netWallWidths = new float[size];
        windowAreas = new float[size];
        windowWidths = new float[size];

        // Baseline values taken before any edit, for the wall and window check.
        for (int i = 0; i < size; i++) {
            netWallAreas[i] = sdi.getNetSurfaceArea(sides[i]);
            netWallWidths[i] = sdi.getNetWallWidthOfAllLevels(sides[i]);
            windowAreas[i] = sdi.getWindowAreaOrient(sides[i]);
            windowWidths[i] = sdi.getWindowWidthOrient(sides[i]);
        }

        // Set up the view of the model 3D buildings
        final ModelViewPanelModel modelViewPanelModel = new ModelViewPanelModel(solar5App, sdi);

        final JOGLEventListener jOglEventListener;
        final ScalableGLJPanel modelViewRenderer;
        // Without 3D buildings the renderer and JOGL listener stay null. Every later use checks
        // for null first.
        if (Solar5App.isNo3DBuildings()) {
            modelViewRenderer = null;
            jOglEventListener = null;
        } else {
            modelViewRenderer = new ScalableGLJPanel(ScalableGLJPanel.WANT_MULTISAMPLING);
            jOglEventListener = new JOGLEventListener(
                    solar5App, sdi, modelViewRenderer, modelViewPanelModel.getProjection(), modelViewPanelModel.getViewRotation(), modelViewPanelModel.getViewOffset(), modelViewPanelModel.getBuildingRotation(), false, modelViewPanelModel.windowsModel3D(), true);
        }
        _joglEventListener = jOglEventListener;
        _modelViewPanel = new ModelViewPanel(solar5App, modelViewRenderer);

        // Create the FloorPlanPanel
        _floorPlanPanel = new FloorPlanPanel();

        // Set up timer
        final ActionListener timerListener = new ActionListener() {
            public final void actionPerformed(ActionEvent ae) {
                // The timer is stopped before the dialog and restarted after it, at most while the
                // count stays below 3. The count is static, so the limit covers all instances of
                // this panel.
                _emptyTopLevelMessageTimer.stop();
                _emptyTopLevelMessageCount++;
                showInformationMessageDialog(getScreenDialogText(EMPTY_TOP_LEVEL_MESSAGE), getScreenDialogTitle(EMPTY_TOP_LEVEL_MESSAGE));
                if (_emptyTopLevelMessageCount < EMPTY_TOP_LEVEL_WARNING_MAX_MESSAGE_COUNT) _emptyTopLevelMessageTimer.restart();
            }
        };
        // 60 * 1000 ms, one minute of an unchanged empty top level before the message.
        _emptyTopLevelMessageTimer = new Timer(EMPTY_TOP_LEVEL_TIMER_DELAY, timerListener);

        // Create listeners
        _buildingModel3DChangeListener = new ChangeListener() {
            public final void stateChanged(ChangeEvent ce) {
                buildingModel3DChanged();
            }
        };
        _levelPanelUpButtonActionListener = new ActionListener() {
            public final void actionPerformed(ActionEvent ae) {
                _levelModel.ascendFromCurrentLevel();
            }
        };
        _levelPanelDownButtonActionListener = new ActionListener() {
            public final void actionPerformed(ActionEvent ae) {
                _levelModel.descendFromCurrentLevel();
            }
        };
        _levelsPanelAddLevelButtonActionListener = new ActionListener() {
            public final void actionPerformed(ActionEvent ae) {
                addLevelUnderRoof();
            }
        };
        _levelsPanelRemoveLevelButtonActionListener = new ActionListener() {
            public final void actionPerformed(ActionEvent ae) {
                removeLevelUnderRoof();
            }
        };
        _treesAndNeighborActionListener = new ActionListener() {
            public final void actionPerformed(ActionEvent ae) {
                // Display warning message if the trees or neighbors have unplaced items while the OpenGL shading calc is run
                if (_treesAndNeighborMessageCount < TREES_AND_NEIGHBOR_WARNING_MAX_MESSAGE_COUNT) {
                    if (sdi.isRunOpenGLShadingCalc()
                            && modelViewPanelModel.windowsModel3D().unplacedItemCount() > TREES_AND_NEIGHBOR_WARNING_MAX_UNPLACED_ITEMS) {
                        final String message = getScreenString(TREES_AND_NEIGHBOR_BUTTON_MESSAGE);
                        final String title = getScreenString(TREES_AND_NEIGHBOR_BUTTON_TITLE);
                        solar5App.showWarningMessageDialog(message, title);
                        _treesAndNeighborMessageCount++;
                    }
                }
            }
        };
        _preferenceChangeListener = new PreferenceChangeListener() {
            public final void preferenceChange(final PreferenceChangeEvent pce) {
                final String key = pce.getKey();
                if (_joglEventListener != null) {
                    _joglEventListener.colorsChanged(key);
                }
                // Roof, fenestration, panel and dome colours do not affect the floor plan, so it
                // is repainted only for other keys. The JOGL listener and 3D renderer are told
                // about every key.
                if (!(ColorPreferences.isRoofKey(key) || ColorPreferences.isFenestrationKey(key)
                        || ColorPreferences.isPanelKey(key) || ColorPreferences.isDomeKey(key))) {
                    _floorPlanPanel.repaint();
                }
                if (modelViewRenderer != null) {
                    modelViewRenderer.repaint();
                }
            }
        };

        // Layout UI components - Center panel contains the floor plan panel
        getCenterPaneRef().add(_floorPlanPanel);

        inFloorPlanner = true;
        // areaOld must be set before updateControlPanel, because that call reaches sameDimension.
        // inFloorPlanner is set just above so that testAvailableFloorAreaAndWidth does not return
        // early.
        areaOld = sdi.getAreat();
        updateControlPanel();
    }

    @Override
    public final void addNotify() {
        super.addNotify();
        addListeners();
        // The invalid-roof message is deferred to the event queue, so addNotify returns before the
        // dialog is shown.
        if (_buildingModel3D.isInvalidRoof()) {
            EventQueue.invokeLater(new Runnable() {
                public final void run() {
                    _buildingModel3D.displayInvalidRoofMessage(solar5App);
                }
            });
        }
        // Start _emptyTopLevelMessageTimer if haven't exceeded _emptyTopLevelMessageCount and building model top level is empty
        if ((FloorPlannerPanel._emptyTopLevelMessageCount < FloorPlannerPanel.EMPTY_TOP_LEVEL_WARNING_MAX_MESSAGE_COUNT) && _buildingModel3D.isTopBuildingLevelEmpty()) {
            _emptyTopLevelMessageTimer.start();
        }
    }

    @Override
    public void removeNotify() {
        // The timer is stopped first so no empty-level dialog fires for a panel being removed.
        // removeListeners undoes addListeners.
        _emptyTopLevelMessageTimer.stop();
        removeListeners();
        super.removeNotify();
    }

    @Override
    public final void didChangeCurrentLevel(Level level) {
        currentLevelChanged(level);
    }

    @Override
    public final void didAddLevel(Level level) {
        // _storyCount is kept in step with the level model before the control panel refreshes.
        _storyCount++;
        updateControlPanel();
    }

    @Override
    public final void willRemoveLevel(Level level) {
        _storyCount--;
        updateControlPanel();
    }
    private float original_floorPlanArea;

    public boolean sameDimension() {
        // Dimensions count as the same only when both the house size and the area are unchanged.
        if (!houseSize.equals(houseSizeOld) || areaNew != areaOld) {
            return false;
        } else {
            return true;
        }
    }

    public boolean FloorPanelDataSubmit() {
        if (sdi.isReadOnlyScheme()) {
            return false;
        }

        // Rejects the submit when the area is not above initial remainder × floor count. This
        // shows AreaIsZero and saves nothing.
        if (sdi.getAdjustedSquareFootage() <= sdi.getInitialRemainderBM3DxNumFloors()) {
            showErrorMessageDialog(getScreenDialogText("AreaIsZero"), getScreenDialogTitle("AreaIsZero"));
            return false;
        }

        // Extra notices appear only with fewer than 5 schemes. The internal loads notice needs a
        // change of more than 16 area units, for example 1500 to 1520.
        if (sdi.numSchemes() < 5) {
            if (sdi.getAdjustedSquareFootage() != areaOld) {
                showInformationMessageDialog(getScreenDialogText("ModificationVerify"), getScreenDialogTitle("ModificationVerify"));
            }
            if ((Math.abs(sdi.getAdjustedSquareFootage() - areaOld) > 16.0f)) {
                showInformationMessageDialog(getScreenDialogText("InternalLoadsWarning"), getScreenDialogTitle("InternalLoadsWarning"));
            }
        }

        boolean dataFlag = false;
        sdi.setData();

        // save sdi data integrity value to restore it after the recalculation.
        dataFlag = sdi.getDataintegrity();
        HouseSize newSize = HouseSize.houseSizeFromBuildingModel3D(_buildingModel3D);
        houseSize = newSize;
        sdi.setDataintegrity(false);
        sdi.setEwdim(newSize.getWidth());
        sdi.setNsdim(newSize.getDepth());
        sdi.forceRebuildZoneInfoAccumulator();

        // test the area change here.
        boolean dimIsSame = false;
        // This runs after houseSize is replaced but before areaNew is refreshed below. The area
        // half therefore compares the areaNew from the previous submit with areaOld.
        if (sameDimension()) {
            dimIsSame = true;
        }

        sdi.setAreatAbsolute();
        sdi.recalculateSurfaceArea(true);
        if ( !dimIsSame) {
            sdi.setCalcbasic();
        }

        // update dataIntegrity flag to before recalc state.
        sdi.setDataintegrity(dataFlag);
        areaNew = sdi.getAreat();

        // inputAreaNum and originalArea follow the submitted area, truncated to int.
        inputAreaNum = (int) areaNew;
        originalArea = inputAreaNum;
        return true;
    }
}
