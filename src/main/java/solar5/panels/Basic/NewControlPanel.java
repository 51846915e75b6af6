package solar5.panels.Basic;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

/**
 * The floor plan's side panel: its children stacked top to bottom.
 */
public final class NewControlPanel extends JPanel {

    public NewControlPanel() {
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        setOpaque(false);
    }
}
