// Stand-in for the program's OpenGL renderer of the 3-D building view (the floor planner's model
// view). It keeps the members the floor planner calls and only clears the view to the sky colour.
package solar5.panels.utils.jogl;

import heed.prefs.ColorPreferences;

import java.awt.Color;

import com.jogamp.opengl.GL;
import com.jogamp.opengl.GLAutoDrawable;
import com.jogamp.opengl.GLEventListener;

import solar5.Solar5App;
import solar5.model.WindowsModel3D;
import solar5.panels.utils.Solar5DataIntegrity;

public final class JOGLEventListener implements GLEventListener {

    private static final Color DEFAULT_DOME_COLOR = new Color(0xb4cde6);

    private final ScalableGLJPanel _panel;

    public JOGLEventListener(final Solar5App solar5App, final Solar5DataIntegrity sdi, final ScalableGLJPanel panel,
            final int projection, final float[] viewRotation, final float[] viewOffset, final float buildingRotation,
            final boolean showShading, final WindowsModel3D windowsModel3D, final boolean showBuilding) {
        _panel = panel;
    }

    public void addListeners() {
        _panel.addGLEventListener(this);
    }

    public void removeListeners() {
        _panel.removeGLEventListener(this);
    }

    public void destruct() {
    }

    public void colorsChanged(final String key) {
        _panel.repaint();
    }

    public void init(final GLAutoDrawable drawable) {
    }

    public void display(final GLAutoDrawable drawable) {
        final float[] rgb = ColorPreferences.getColor(ColorPreferences.DOME_KEY, DEFAULT_DOME_COLOR).getRGBColorComponents(null);
        final GL gl = drawable.getGL();
        gl.glClearColor(rgb[0], rgb[1], rgb[2], 1.0f);
        gl.glClear(GL.GL_COLOR_BUFFER_BIT | GL.GL_DEPTH_BUFFER_BIT);
    }

    public void reshape(final GLAutoDrawable drawable, final int x, final int y, final int width, final int height) {
    }

    public void dispose(final GLAutoDrawable drawable) {
    }
}
