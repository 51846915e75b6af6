package solar5.panels.Basic;

import solar5.Solar5App;
import solar5.model.WindowsModel3D;
import solar5.panels.utils.Solar5DataIntegrity;

/**
 * How the 3-D view of the building looks at it: the projection, the view's rotation (pitch and
 * yaw, degrees) and offset, the building's rotation (the direction its front faces), and the
 * scheme's window kinds.
 */
public final class ModelViewPanelModel {

    public static final int PERSPECTIVE_PROJECTION = 0;

    private static final float INITIAL_PITCH = 30.0f;
    private static final float INITIAL_YAW = 0.0f;

    private final float[] _viewRotation = { INITIAL_PITCH, INITIAL_YAW };
    private final float[] _viewOffset = { 0.0f, 0.0f, 0.0f };
    private final float _buildingRotation;
    private final WindowsModel3D _windowsModel3D;

    public ModelViewPanelModel(final Solar5App solar5App, final Solar5DataIntegrity sdi) {
        _buildingRotation = sdi.getSfaces();
        _windowsModel3D = new WindowsModel3D(sdi);
    }

    public int getProjection() {
        return PERSPECTIVE_PROJECTION;
    }

    public float[] getViewRotation() {
        return _viewRotation;
    }

    public float[] getViewOffset() {
        return _viewOffset;
    }

    public float getBuildingRotation() {
        return _buildingRotation;
    }

    public WindowsModel3D windowsModel3D() {
        return _windowsModel3D;
    }
}
