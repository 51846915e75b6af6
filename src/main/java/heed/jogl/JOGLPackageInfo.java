package heed.jogl;

import com.jogamp.opengl.GLProfile;

/**
 * The specification title and version of the JOGL library in use, from its package (the jar's
 * manifest).
 */
public class JOGLPackageInfo {

    private final Package joglPackage = GLProfile.class.getPackage();

    public String getSpecificationTitle() {
        return joglPackage.getSpecificationTitle();
    }

    public String getSpecificationVersion() {
        return joglPackage.getSpecificationVersion();
    }
}
