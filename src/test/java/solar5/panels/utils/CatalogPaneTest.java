/*
 * Builds a CatalogPane over a fresh Solar5DataIntegrity and drives its four window kinds with
 * AppDriver mouse and drag events. The tests check the shared ToolTipManager settings,
 * highlighting, which item is selected, the clamping of a resized window's size, and the
 * edited-item index seen by change listeners.
 */
package solar5.panels.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static solar5.AppDriver.drag;
import static solar5.AppDriver.mouse;

import java.awt.Container;
import java.awt.event.MouseEvent;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ToolTipManager;

import org.junit.jupiter.api.Test;

import solar5.model.WindowsModel3D;

/**
 * The window catalog's rules: tool tips that stay while hovered, highlighting, selection, the
 * resize's clamp and the edited-item event.
 */
class CatalogPaneTest
{
    private static Solar5DataIntegrity sdi() throws Exception
    {
        // Each call gets a new temporary folder, so the tests share no stored data.
        return new Solar5DataIntegrity(Files.createTempDirectory("catalog").toFile());
    }

    private static CatalogWindowComponent window(CatalogPane pane, int kind)
    {
        // Each kind is a child container of the pane, and its second component is the window
        // drawing.
        return (CatalogWindowComponent) ((Container) pane.getComponent(kind)).getComponent(1);
    }

    @Test
    void hoveringAWindowKeepsItsToolTipUntilThePointerLeaves() throws Exception
    {
        final Solar5DataIntegrity sdi = sdi();
        final CatalogPane pane = new CatalogPane(sdi, new WindowsModel3D(sdi), null, true);
        assertEquals(4, pane.getComponentCount());
        final CatalogWindowComponent south = window(pane, 2);
        // Kind 2 is the south window of 3 x 4 ft.
        assertTrue(south.getToolTipText().contains("C: 3 x 4 ft, facing south"), south.getToolTipText());
        final ToolTipManager manager = ToolTipManager.sharedInstance();
        // These values are set first so the test can tell the pane's own changes from the
        // defaults, and can see them put back on exit.
        manager.setDismissDelay(4000);
        manager.setLightWeightPopupEnabled(true);

        mouse(south, MouseEvent.MOUSE_ENTERED, 1, 1);
        // While the pointer is over the window, the shared manager never dismisses the tip and
        // uses heavyweight popups. This applies to every component until the pointer leaves.
        assertEquals(Integer.MAX_VALUE, manager.getDismissDelay());
        assertFalse(manager.isLightWeightPopupEnabled());
        mouse(south, MouseEvent.MOUSE_EXITED, -1, -1);
        assertEquals(4000, manager.getDismissDelay());
        assertTrue(manager.isLightWeightPopupEnabled());
    }

    @Test
    void clickingHighlightsTheKindsOfItsOrientationAndPressingSelectsOnlyIt() throws Exception
    {
        final Solar5DataIntegrity sdi = sdi();
        final CatalogPane pane = new CatalogPane(sdi, new WindowsModel3D(sdi), null, true);
        final List<Integer> selections = new ArrayList<Integer>();
        pane.addChangeListener(e -> selections.add(pane.getSelectedItemIndex()));

        // A click on kind 1 highlights only kind 1 in the default catalog, and its tool tip turns
        // bold HTML.
        mouse(window(pane, 1), MouseEvent.MOUSE_CLICKED, 5, 5);
        for (int kind = 0; kind < 4; kind++)
            assertEquals(kind == 1, window(pane, kind).isHighlighted());
        assertTrue(window(pane, 1).getToolTipText().startsWith("<html><b>"));

        mouse(window(pane, 1), MouseEvent.MOUSE_PRESSED, 5, 5);
        mouse(window(pane, 3), MouseEvent.MOUSE_PRESSED, 5, 5);
        // selectItem(-1) sends no event and leaves kind 0 selected, so the list holds just 1, 3
        // and 0.
        pane.selectItem(0);
        pane.selectItem(-1);
        assertEquals(List.of(1, 3, 0), selections);
        for (int kind = 0; kind < 4; kind++)
            assertEquals(kind == 0, ((EditableCatalogWindowComponent) window(pane, kind)).isSelected());
    }

    @Test
    void aResizeKeepsTheHeightWithinLimitsAndTheWidthAboveZero() throws Exception
    {
        final Solar5DataIntegrity sdi = sdi();
        final CatalogPane pane = new CatalogPane(sdi, new WindowsModel3D(sdi), null, true);
        final CatalogWindowComponent south = window(pane, 2);

        // At 5 pixels a foot, 100 pixels adds 20 ft; the height is clamped to 9 ft. Going 100
        // pixels up clamps it to 0.5 ft.
        drag(south, 0, 100); // 5 pixels a foot
        assertEquals(9f, sdi.getWindowheight(2));
        drag(south, 0, -100);
        assertEquals(.5f, sdi.getWindowheight(2));
        // 100 pixels left would take the 3-ft width below zero, so the change is dropped. Kind 0
        // keeps its 3 ft too.
        drag(south, -100, 0); // a width of zero or less is no size
        assertEquals(3f, sdi.getWindowwidth(2));
        assertEquals(3f, sdi.getWindowwidth(0));
    }

    @Test
    void theEditedItemIsNamedOnlyWhileListenersRunAndOnlyWhenTheSizeChanged() throws Exception
    {
        final Solar5DataIntegrity sdi = sdi();
        final CatalogPane pane = new CatalogPane(sdi, new WindowsModel3D(sdi), null, true);
        final List<Integer> edited = new ArrayList<Integer>();
        pane.addChangeListener(e -> edited.add(pane.getEditedItemIndex()));

        pane.windowKindChangedSize(3, 4f, 5f);
        // The same size again is no change, so only one event names kind 3. Once listeners have
        // run, the index returns to NO_SELECTION.
        pane.windowKindChangedSize(3, 4f, 5f);
        assertEquals(List.of(3), edited);
        assertEquals(CatalogPane.NO_SELECTION, pane.getEditedItemIndex());
    }
}
