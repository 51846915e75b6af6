/*
 * Asks for a repaint of one component each time its window is activated or deactivated, once
 * registered as that window's listener.
 */
package heed.panels.utils;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JComponent;

/**
 * Repaints a component when its window becomes active or inactive.
 */
public class RepaintOnActivationChangeWindowAdapter extends WindowAdapter {

    private final JComponent component;

    public RepaintOnActivationChangeWindowAdapter(JComponent component) {
        this.component = component;
    }

    @Override
    public void windowActivated(WindowEvent e) {
        // repaint only queues the request; the component paints later on the event thread.
        component.repaint();
    }

    @Override
    public void windowDeactivated(WindowEvent e) {
        component.repaint();
    }
}
