/*
 * Probes the machine's OpenGL support by creating a 128×128 offscreen GL2 drawable, attaching a
 * listener whose init callback builds an OpenGLInfo from the live drawable, and forcing one
 * display so that callback runs. The listener stores its result in the _openGLInfo field, and
 * performTestInternal returns that field after display() has returned. performTest makes sure the
 * probe runs on the AWT event dispatch thread, either directly or through a blocking
 * invokeAndWait. getOpenGLVersionInfo wraps the whole probe, logs failures, and falls back to a
 * localized "no OpenGL" version.
 */
package heed.jogl;

import com.jogamp.opengl.GLAutoDrawable;
import com.jogamp.opengl.GLCapabilities;
import com.jogamp.opengl.GLCapabilitiesChooser;
import com.jogamp.opengl.GLContext;
import com.jogamp.opengl.GLDrawableFactory;
import com.jogamp.opengl.GLEventListener;
import com.jogamp.opengl.GLException;
import com.jogamp.opengl.GLOffscreenAutoDrawable;
import com.jogamp.opengl.GLProfile;

import heed.logging.Logger;

import java.awt.EventQueue;
import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.atomic.AtomicReference;

import solar5.Properties;
import solar5.Solar5App;

public class OpenGLTest implements Solar5App.OperatingSystemQueryable {

    private static final int PBUFFER_WIDTH = 128;
    private static final int PBUFFER_HEIGHT = 128;

    private static final GLCapabilitiesChooser CAPABILITIES_CHOOSER = null;
    private static final GLContext SHARED_CONTEXT = null;

    private final GLEventListener _listener;
    /**
     * Written only by the listener's init callback during display(). If init does not run, the
     * value left from an earlier probe (or null) is returned.
     */
    private OpenGLInfo _openGLInfo;

    private OpenGLInfo performTestInternal(final GLCapabilities capabilities) {
        Logger.entering("capabilities: {0}", capabilities);

        final GLProfile glProfile = GLProfile.get(GLProfile.GL2);
        final GLDrawableFactory factory = GLDrawableFactory.getFactory(glProfile);
        // When the factory reports that a pbuffer cannot be made for this profile, no drawable is
        // created and the method returns null.
        if (factory.canCreateGLPbuffer(null, glProfile)) {
            Logger.finer("Can create Pbuffer.");
            // Cloned so that the Windows-only double-buffer change below never alters the caller's
            // object; null input falls back to default GL2 capabilities.
            final GLCapabilities testCapabilities = (capabilities != null) ? (GLCapabilities) capabilities.clone() : new GLCapabilities(glProfile);

            Logger.finer("testCapabilities: {0}", testCapabilities);

            if (WINDOWS_OS) {
                testCapabilities.setDoubleBuffered(false);
            }

            final GLOffscreenAutoDrawable offscreenAutoDrawable = factory.createOffscreenAutoDrawable(null, testCapabilities, CAPABILITIES_CHOOSER, PBUFFER_WIDTH, PBUFFER_HEIGHT);
            try {

                Logger.finer("offscreenAutoDrawable: {0}", offscreenAutoDrawable);

                offscreenAutoDrawable.addGLEventListener(_listener);

                Logger.finer("WILL pbuffer.display");
                // The first display() initializes the drawable and so calls the listener's init,
                // which sets _openGLInfo; that is why the field is read only after this call.
                offscreenAutoDrawable.display();
                Logger.finer("DID pbuffer.display");

                Logger.exiting(_openGLInfo);
                return (_openGLInfo);
            }
            finally {
                // Runs even when display() throws, so each probe detaches the listener and
                // releases its offscreen drawable before returning or propagating.
                offscreenAutoDrawable.removeGLEventListener(_listener);
                offscreenAutoDrawable.destroy();
                Logger.finer("DID pbuffer.destroy");
            }
        }
        Logger.finer("Cannot create Pbuffer.");
        Logger.exiting(null);
        return (null);
    }

    public OpenGLTest() {
        Logger.entering();
        _listener = new GLEventListener() {
            @Override
            public final void init(GLAutoDrawable drawable) {
                _openGLInfo = new OpenGLInfo(drawable);
            }

            @Override
            public void dispose(GLAutoDrawable drawable) {
                throw new UnsupportedOperationException("Not supported yet.");
            }

            @Override
            public final void display(GLAutoDrawable drawable) {

            }

            @Override
            public final void reshape(GLAutoDrawable drawable, int x, int y, int width, int height) {

            }
        };
        Logger.exiting();
    }

    /**
     * Returns null when no pbuffer is available. Off the dispatch thread the caller blocks until
     * the probe finishes; an exception thrown inside the probe reaches the caller wrapped in
     * InvocationTargetException. The AtomicReference carries the result from the event thread back
     * to this thread.
     */
    public final OpenGLInfo performTest(final GLCapabilities capabilities) throws InterruptedException, InvocationTargetException {
        Logger.entering();
        OpenGLInfo result;
        if (EventQueue.isDispatchThread()) {
            result = performTestInternal(capabilities);
        }
        else {
            final AtomicReference<OpenGLInfo> atomicResult = new AtomicReference<>();
            Logger.finer("WILL invokeAndWait");
            EventQueue.invokeAndWait(new Runnable() {
                @Override
                public final void run() {
                    atomicResult.set(performTestInternal(capabilities));
                }
            });
            Logger.finer("DID invokeAndWait");
            result = atomicResult.get();
        }
        Logger.exiting(result);
        return (result);
    }

    /**
     * Reads the OpenGL version from an offscreen pbuffer; where none can be made, the version
     * says that OpenGL is unavailable.
     */
    public static OpenGLVersionInfo getOpenGLVersionInfo() {
        OpenGLInfo openGLInfo = null;
        try {
            openGLInfo = new OpenGLTest().performTest(null);
        }
        catch (InterruptedException | InvocationTargetException | GLException e) {
            Logger.warning(e);
        }
        // The fallback covers both an unsupported pbuffer (null result) and any of the caught
        // exceptions.
        return (openGLInfo != null) ? openGLInfo : new OpenGLVersionInfo(Properties.getScreenString("About", "noOpenGL"));
    }

}
