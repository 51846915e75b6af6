/*
 * Paints, on macOS, a vertical gradient background behind an opaque panel's children. The gradient
 * uses static colors when requested; otherwise it uses active or inactive colors depending on
 * whether the panel's top-level window is active. addNotify registers a repaint listener on that
 * window and removeNotify removes it, with _window and _windowListener holding the registration
 * between the two calls. A static factory also builds a window adapter with a matte border in
 * active and inactive colors, for use on another component.
 */
package heed.panels.utils;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Paint;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowListener;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.MatteBorder;

import solar5.Logger;
import solar5.Solar5App;

public class HEEDTexturedBackgroundPanel extends JPanel implements Solar5App.OperatingSystemQueryable {

    public static final Color ACTIVE_COLOR_1 = new Color(203, 203, 203);
    public static final Color ACTIVE_COLOR_2 = new Color(167, 167, 167);
    public static final Color ACTIVE_BORDER_COLOR = new Color(81, 81, 81);

    public static final Color INACTIVE_COLOR_1 = new Color(234, 234, 234);
    public static final Color INACTIVE_COLOR_2 = new Color(216, 216, 216);
    public static final Color INACTIVE_BORDER_COLOR = new Color(153, 153, 153);

    public static final Color STATIC_COLOR_1 = new Color(236, 236, 236);
    public static final Color STATIC_COLOR_2 = new Color(216, 216, 216);
    public static final Color STATIC_BORDER_COLOR = new Color(184, 184, 184);

    /**
     * Both borders share the given edge widths and differ only in color. The adapter is returned
     * unregistered, so the caller must add it to a window.
     */
    public static WindowAdapter createChangeBorderOnActivationChangeWindowAdapter(JComponent c, int top, int left, int bottom, int right) {
        MatteBorder activeBorder = BorderFactory.createMatteBorder(top, left, bottom, right, ACTIVE_BORDER_COLOR);
        MatteBorder inactiveBorder = BorderFactory.createMatteBorder(top, left, bottom, right, INACTIVE_BORDER_COLOR);
        return new ChangeBorderOnActivationChangeWindowAdapter(c, activeBorder, inactiveBorder);
    }

    /**
     * When true, painting uses the static colors whatever the window's activation state.
     */
    private boolean _staticTexture;

    public void setStaticTexture(boolean staticTexture) {
        _staticTexture = staticTexture;
    }

    public boolean isStaticTexture() {
        return _staticTexture;
    }

    private Window _window;
    private WindowListener _windowListener;

    public HEEDTexturedBackgroundPanel() {
        super();
    }

    public HEEDTexturedBackgroundPanel(int width, int height) {
        this();
        setPreferredSize(new Dimension(width, height));
    }

    public HEEDTexturedBackgroundPanel(LayoutManager layout) {
        super(layout);
    }

    public HEEDTexturedBackgroundPanel(LayoutManager layout, int width, int height) {
        this(layout);
        setPreferredSize(new Dimension(width, height));

    }

    @Override
    public void addNotify() {
        super.addNotify();
        // Only macOS needs the listener, because only there does the painted background depend on
        // window activation.
        if (MAC_OS) {
            Logger.finer("bounds: {0}", getBounds());
            Container c = getTopLevelAncestor();
            // With no Window ancestor, no listener is registered and activation changes will not
            // repaint the panel.
            if (c instanceof Window) {
                _window = (Window) c;
                _windowListener = new RepaintOnActivationChangeWindowAdapter(this);
                _window.addWindowListener(_windowListener);
            }
        }
    }

    @Override
    public void removeNotify() {
        super.removeNotify();
        // The guard skips removal when addNotify registered nothing. Clearing both fields lets a
        // later addNotify register afresh without leaving a second listener behind.
        if ((_window != null) && (_windowListener != null)) {
            _window.removeWindowListener(_windowListener);
            _windowListener = null;
            _window = null;
        }
    }

    public boolean isTopLevelAncestorActiveWindow() {
        Container c = getTopLevelAncestor();
        // False when the top-level ancestor is missing or is not a Window.
        return (c instanceof Window) && ((Window) c).isActive();
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        // A non-opaque panel, or any non-macOS panel, gets only the default painting, so the
        // parent shows through where appropriate.
        if (MAC_OS && isOpaque()) {
            Graphics2D gg = (Graphics2D) g;
            // The current paint is saved and restored after the fill, so later painting on this
            // Graphics does not inherit the gradient.
            Paint paint = gg.getPaint();
            Insets insets = getInsets();
            int w = getWidth() - insets.left - insets.right;
            int h = getHeight() - insets.top - insets.bottom;

            // CHECKSTYLE:OFF
            gg.setPaint(
                    isStaticTexture() ? new GradientPaint(0, 0, STATIC_COLOR_1, 0, h, STATIC_COLOR_2)
                    : isTopLevelAncestorActiveWindow() ? new GradientPaint(0, 0, ACTIVE_COLOR_1, 0, h, ACTIVE_COLOR_2)
                    : new GradientPaint(0, 0, INACTIVE_COLOR_1, 0, h, INACTIVE_COLOR_2)
            );
            // CHECKSTYLE:ON

            gg.fillRect(insets.left, insets.top, w, h);

            gg.setPaint(paint);
        }
    }

}
