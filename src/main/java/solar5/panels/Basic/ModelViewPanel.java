package solar5.panels.Basic;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;

import solar5.Solar5App;
import solar5.panels.utils.jogl.ScalableGLJPanel;

/**
 * The area of the floor plan screen that shows the building in 3-D (empty without a renderer).
 */
public final class ModelViewPanel extends JPanel {

    private static final Dimension PREFERRED_SIZE = new Dimension(260, 220);

    public ModelViewPanel(final Solar5App solar5App, final ScalableGLJPanel renderer) {
        super(new BorderLayout());
        if (renderer != null) {
            add(renderer, BorderLayout.CENTER);
        }
        setPreferredSize(PREFERRED_SIZE);
    }
}
