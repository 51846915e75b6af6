/*
 * Swaps a component's border between two given borders as its window gains and loses activation;
 * it acts only after it is registered as a window listener, and sets no border before the first
 * such event.
 */
package heed.panels.utils;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JComponent;
import javax.swing.border.Border;

/**
 * Gives a component one border while its window is active and another while it is not.
 */
public class ChangeBorderOnActivationChangeWindowAdapter extends WindowAdapter {

    private final JComponent component;
    private final Border activeBorder;
    private final Border inactiveBorder;

    public ChangeBorderOnActivationChangeWindowAdapter(JComponent component, Border activeBorder, Border inactiveBorder) {
        this.component = component;
        this.activeBorder = activeBorder;
        this.inactiveBorder = inactiveBorder;
    }

    @Override
    public void windowActivated(WindowEvent e) {
        // Every activation event sets the border again, even when the component already has it.
        component.setBorder(activeBorder);
    }

    @Override
    public void windowDeactivated(WindowEvent e) {
        component.setBorder(inactiveBorder);
    }
}
