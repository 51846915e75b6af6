package heed.utils;

import javax.swing.ToolTipManager;

/**
 * Keeps the shared ToolTipManager's settings while a component makes its tool tips persistent,
 * and puts them back on reset.
 */
public class HEEDToolTipManagerState {

    private boolean saved;
    private int initialDelay;
    private int dismissDelay;
    private int reshowDelay;
    private boolean lightWeightPopupEnabled;

    public HEEDToolTipManagerState() {
    }

    /**
     * Saves the settings (once, until reset) and makes tool tips show at once and stay until the
     * pointer leaves.
     */
    public void makePersistent() {
        final ToolTipManager toolTipManager = ToolTipManager.sharedInstance();
        if (!saved) {
            initialDelay = toolTipManager.getInitialDelay();
            dismissDelay = toolTipManager.getDismissDelay();
            reshowDelay = toolTipManager.getReshowDelay();
            lightWeightPopupEnabled = toolTipManager.isLightWeightPopupEnabled();
            saved = true;
        }
        toolTipManager.setInitialDelay(0);
        toolTipManager.setReshowDelay(0);
        toolTipManager.setDismissDelay(Integer.MAX_VALUE);
    }

    /**
     * Puts back the settings saved by makePersistent; does nothing when none are saved.
     */
    public void reset() {
        if (saved) {
            final ToolTipManager toolTipManager = ToolTipManager.sharedInstance();
            toolTipManager.setInitialDelay(initialDelay);
            toolTipManager.setDismissDelay(dismissDelay);
            toolTipManager.setReshowDelay(reshowDelay);
            toolTipManager.setLightWeightPopupEnabled(lightWeightPopupEnabled);
            saved = false;
        }
    }
}
