/*
 * Builds three cards of toggle buttons in a CardLayout, one card per button-set ID, and keeps each
 * card's buttons in _buttonSets at the index equal to its ID. setButtonSet switches the shown card
 * and enables or disables its buttons, and selectedBuildingCell then reads the selected button of
 * the shown card. Within a card, a ButtonGroup lets at most one button be selected, and the first
 * button starts selected. The Trees and Neighbor buttons are picked out by their position in the
 * stories' card so that callers can listen for their clicks.
 */
package solar5.panels.utils.floorplanner;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

import solar5.Properties;
import solar5.Solar5App;
import solar5.model.buildingModel3D.SimpleBuildingCell;
import solar5.panels.utils.Solar5DataIntegrity;
import solar5.view.ColorSimpleBuildingCell;

/**
 * The floor plan's paint buttons: one button set for a basement level, one for the stories and
 * one for the roof level. The selected button is the cell the mouse paints; the eraser paints
 * ground. The stories' set holds the Trees and Neighbor buttons.
 */
public final class PaintPalette extends JPanel {

    /**
     * These IDs serve as indices into _buttonSets and, as decimal strings, as card names, so they
     * must stay 0, 1 and 2 in the order the constructor adds the sets.
     */
    public static final int BASEMENT_BUTTON_SET = 0;
    public static final int FLOOR_BUTTON_SET = 1;
    public static final int ROOF_BUTTON_SET = 2;

    private static final String SCREEN_NAME = "FloorPlanner";
    private static final int SWATCH_SIZE = 12;

    private final CardLayout _cardLayout = new CardLayout();
    private final List<List<CellButton>> _buttonSets = new ArrayList<List<CellButton>>();
    private final boolean _readOnlyScheme;
    private final JToggleButton _treesButton;
    private final JToggleButton _neighborButton;
    /**
     * The shown card; selectedBuildingCell looks only at this card's buttons.
     */
    private int _buttonSetID;
    /**
     * Already includes the read-only check, so it is false whenever the scheme is read-only.
     */
    private boolean _enabled;

    private static final class CellButton extends JToggleButton {
        private final Cell _cell;

        CellButton(final String labelKey, final Cell cell) {
            // The label comes from the FloorPlanner screen strings, and the icon is a swatch in
            // the colour of the cell's kind.
            super(Properties.getScreenString(SCREEN_NAME, labelKey), new SwatchIcon(cell.buildingCell().kind()));
            _cell = cell;
            setFocusable(false);
        }
    }

    private static final class SwatchIcon implements Icon {
        private final SimpleBuildingCell.Kind _kind;

        SwatchIcon(final SimpleBuildingCell.Kind kind) {
            _kind = kind;
        }

        public void paintIcon(final Component c, final Graphics g, final int x, final int y) {
            g.setColor(ColorSimpleBuildingCell.cellColor(_kind));
            g.fillRect(x, y, SWATCH_SIZE, SWATCH_SIZE);
            g.setColor(Color.darkGray);
            // The outline uses size minus one because drawRect covers width plus one pixels, so
            // this keeps the border inside the 12 by 12 icon.
            g.drawRect(x, y, SWATCH_SIZE - 1, SWATCH_SIZE - 1);
        }

        public int getIconWidth() {
            return SWATCH_SIZE;
        }

        public int getIconHeight() {
            return SWATCH_SIZE;
        }
    }

    /**
     * labelKeys and cells are paired by index, so labelKeys needs at least as many entries as
     * cells. An empty cells array gives a card holding only the PaletteRoof label and an empty
     * button list.
     */
    private List<CellButton> addButtonSet(final int id, final String[] labelKeys, final Cell[] cells) {
        final JPanel panel = new JPanel(new FlowLayout(FlowLayout.CENTER, 4, 4));
        final ButtonGroup group = new ButtonGroup();
        final List<CellButton> buttons = new ArrayList<CellButton>();
        for (int i = 0; i < cells.length; i++) {
            final CellButton button = new CellButton(labelKeys[i], cells[i]);
            group.add(button);
            panel.add(button);
            buttons.add(button);
        }
        if (buttons.isEmpty()) {
            panel.add(new JLabel(Properties.getScreenString(SCREEN_NAME, "PaletteRoof")));
        } else {
            buttons.get(0).setSelected(true);
        }
        // The list index matches id only because the sets are added in ID order.
        _buttonSets.add(buttons);
        add(panel, Integer.toString(id));
        return buttons;
    }

    public PaintPalette(final Solar5App solar5App, final Solar5DataIntegrity sdi, final int buttonSetID) {
        setLayout(_cardLayout);
        _readOnlyScheme = sdi.isReadOnlyScheme();
        addButtonSet(BASEMENT_BUTTON_SET,
                new String[] { "PaletteBasement", "PaletteEraser" },
                new Cell[] { Cell.HOUSE, Cell.GROUND });
        final List<CellButton> floorButtons = addButtonSet(FLOOR_BUTTON_SET,
                new String[] { "PaletteHouse", "PaletteGarage", "PaletteEraser", "PaletteTrees", "PaletteNeighbor" },
                new Cell[] { Cell.HOUSE, Cell.GARAGE, Cell.GROUND, Cell.TREE, Cell.NEIGHBOR });
        addButtonSet(ROOF_BUTTON_SET, new String[0], new Cell[0]);
        // Indices 3 and 4 follow the order of the cells array above, so reordering that array
        // would attach the listeners to other buttons.
        _treesButton = floorButtons.get(3);
        _neighborButton = floorButtons.get(4);
        // This must come after all three sets are added, because it looks up the set by id.
        setButtonSet(buttonSetID, true);
    }

    /** Shows the button set; its buttons work only when enabled and the scheme is not read-only. */
    public void setButtonSet(final int id, final boolean enabled) {
        _buttonSetID = id;
        // For example, enabled true with a read-only scheme gives false, so the buttons stay
        // disabled and selectedBuildingCell answers null.
        _enabled = enabled && !_readOnlyScheme;
        // For the roof set the list is empty, so nothing is enabled and no cell can be picked.
        for (AbstractButton button : _buttonSets.get(id)) {
            button.setEnabled(_enabled);
        }
        _cardLayout.show(this, Integer.toString(id));
    }

    /** The cell a drag paints, or null when nothing may be painted. */
    public SimpleBuildingCell selectedBuildingCell() {
        // While disabled this answers null even though one button is still selected in its group.
        if (_enabled) {
            for (CellButton button : _buttonSets.get(_buttonSetID)) {
                if (button.isSelected()) {
                    return button._cell.buildingCell();
                }
            }
        }
        return null;
    }

    public void addTreesButtonActionListener(final ActionListener listener) {
        _treesButton.addActionListener(listener);
    }

    public void removeTreesButtonActionListener(final ActionListener listener) {
        _treesButton.removeActionListener(listener);
    }

    public void addNeighborButtonActionListener(final ActionListener listener) {
        _neighborButton.addActionListener(listener);
    }

    public void removeNeighborButtonActionListener(final ActionListener listener) {
        _neighborButton.removeActionListener(listener);
    }
}
