package heed.jogl;

/**
 * The OpenGL version of this machine.
 */
public class OpenGLVersionInfo {

    private final String glVersion;

    public OpenGLVersionInfo(String glVersion) {
        this.glVersion = glVersion;
    }

    /**
     * The GL_VERSION string, e.g. "4.5 (Compatibility Profile) Mesa 24.2.8".
     */
    public String getGLVersion() {
        return glVersion;
    }

    @Override
    public String toString() {
        return "GL_VERSION: " + glVersion;
    }
}
