/*
 * Reads GL_VERSION, GL_VENDOR and GL_RENDERER once, at construction, from a drawable's GL, and
 * adds vendor and renderer after the version text in toString.
 */
package heed.jogl;

import com.jogamp.opengl.GL;
import com.jogamp.opengl.GLAutoDrawable;

/**
 * The OpenGL strings of a drawable's context, read while it is current.
 */
public class OpenGLInfo extends OpenGLVersionInfo {

    private final String glVendor;
    private final String glRenderer;

    public OpenGLInfo(GLAutoDrawable drawable) {
        // Java needs the super call first, so the version is read through its own getGL call
        // before the local is set.
        super(drawable.getGL().glGetString(GL.GL_VERSION));
        GL gl = drawable.getGL();
        glVendor = gl.glGetString(GL.GL_VENDOR);
        glRenderer = gl.glGetString(GL.GL_RENDERER);
    }

    @Override
    public String toString() {
        return super.toString() + ", GL_VENDOR: " + glVendor + ", GL_RENDERER: " + glRenderer;
    }
}
