/*
 * Builds a GLJPanel on the GL2 profile, optionally with multisampling, and offers a static helper
 * that works out a component's HiDPI scale. The public constructor builds the capabilities first
 * and then hands them to the private constructor. The Windows and Mac checks rely on the
 * WINDOWS_OS and MAC_OS flags. The panel overrides only pass each call on to the superclass.
 */
package solar5.panels.utils.jogl;

import com.jogamp.opengl.GLCapabilities;
import com.jogamp.opengl.GLProfile;
import com.jogamp.opengl.awt.GLJPanel;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.GraphicsConfiguration;
import java.awt.geom.AffineTransform;

import solar5.Logger;
import solar5.Solar5App;

@SuppressWarnings("serial")
public class ScalableGLJPanel extends GLJPanel implements Solar5App.OperatingSystemQueryable {

    //////// MULTISAMPLE //////////

    public static final boolean WANT_MULTISAMPLING = true;
    /**
     * Samples per pixel, applied only when multisampling is requested.
     */
    private static final int MULTISAMPLE_NUM_SAMPLES = 4;

    //////// SCALE ////////////////

    public final static class Scale {
        /**
         * Horizontal and vertical scale factors, fixed once the constructor sets them.
         */
        private final double _x, _y;
        public final double getX() { return _x; }
        public final double getY() { return _y; }
        public Scale(final double x, final double y) {
            _x = x;
            _y = y;
        }
        @Override
        public String toString() {
            // Starts with Object's identity string, then the x and y factors.
            return String.format("[%s],x=%s,y=%s", super.toString(), _x, _y);
        }
    }

    //////// STATIC CLASS METHODS ////////////////

    private static GLCapabilities createCapabilities(final boolean wantMultisampling) {
        // Every panel uses the GL2 profile; only the multisampling settings below depend on the
        // flag.
        final GLCapabilities caps = new GLCapabilities(GLProfile.get(GLProfile.GL2));
        if (wantMultisampling) {
            caps.setSampleBuffers(true);
            caps.setNumSamples(MULTISAMPLE_NUM_SAMPLES);
            // On Windows, a multisampled surface is also made single-buffered; without
            // multisampling, the default double-buffering setting stays.
            if (WINDOWS_OS) {
                caps.setDoubleBuffered(false);
            }
        }
        return caps;
    }

    /**
     * The component must already have a graphics configuration, or gc is null and reading its
     * default transform throws NullPointerException.
     */
    public static final Scale hiDPIScale(final Component component) {
        Logger.entering(component);
        final GraphicsConfiguration gc = component.getGraphicsConfiguration();
        final AffineTransform atDefault = gc.getDefaultTransform();
        final AffineTransform atNormalizing = gc.getNormalizingTransform();
        Logger.finer("gc: {0}", gc);
        Logger.finer("gc bounds: {0}", gc.getBounds());
        Logger.finer("gc buffer capabilities: {0}", gc.getBufferCapabilities());
        Logger.finer("gc color model: {0}", gc.getColorModel());
        Logger.finer("gc default transform: {0}", atDefault);
        Logger.finer("gc device: {0}", gc.getDevice());
        Logger.finer("gc image capabilities: {0}", gc.getImageCapabilities());
        Logger.finer("gc normalizing transform: {0}", atNormalizing);
        Logger.finer("gc translucency capable: {0}", gc.isTranslucencyCapable());
        Scale scale = null;
        if (WINDOWS_OS) {
            // Windows always uses an unscaled surface.
            scale = new Scale(1.0, 1.0);
        } else if (MAC_OS) {
            // Takes the scale from the device's default transform, so a transform with scaleX and
            // scaleY of 2.0 gives Scale(2.0, 2.0).
            scale = new Scale(atDefault.getScaleX(), atDefault.getScaleY());
        } else {
            // Any operating system other than Windows or Mac fails here, before the exit is
            // logged.
            throw new RuntimeException("Unsupported Operating System");
        }
        Logger.exiting(scale);
        return scale;
    }

    //////////////////////////

    private ScalableGLJPanel(final GLCapabilities caps) {
        super(caps);
    }

    /**
     * Passing false gives GL2 capabilities with no sample buffers and no change to buffering.
     */
    public ScalableGLJPanel(final boolean wantMultisampling) {
        this(createCapabilities(wantMultisampling));
    }

    //////// GLJPANEL OVERRIDES (delegate to super) ////////////////

    @Override
    public void destroy() {
        super.destroy();
    }

    @Override
    public void display() {
        super.display();
    }

    @Override
    public void paint(final Graphics g) {
        super.paint(g);
    }

    @Override
    public void print(final Graphics g) {
        super.print(g);
    }

    @Override
    public void repaint(long tm, int x, int y, int width, int height) {
        super.repaint(tm, x, y, width, height);
    }

    @Override
    public void repaint(int x, int y, int width, int height) {
        super.repaint(x, y, width, height);
    }

    @Override
    public void repaint(final long tm) {
        super.repaint(tm);
    }

    @Override
    public void repaint() {
        super.repaint();
    }

    @Override
    public void swapBuffers() {
        super.swapBuffers();
    }

    @Override
    public void update(final Graphics g) {
        super.update(g);
    }

}
