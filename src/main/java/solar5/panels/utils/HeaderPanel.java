/*
 * Three right-aligned labels in one column: the project name in a Solar5HeaderLabel, then the
 * building type, then the city. Only the building type can change later, both its text and its
 * colour.
 */
package solar5.panels.utils;

import java.awt.Color;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Right part of the screen header: the project's name over its building type and its city.
 */
public class HeaderPanel extends JPanel {

	private final JLabel projectNameLabel;
	private final JLabel buildingTypeLabel;
	private final JLabel cityLocationLabel;

	public HeaderPanel(String projectName, String buildingType, String cityLocation) {
		// Zero rows means one column with as many equal-height rows as labels are added.
		super(new GridLayout(0, 1));
		setOpaque(false);

		projectNameLabel = new Solar5HeaderLabel(projectName);
		buildingTypeLabel = new JLabel(buildingType);
		cityLocationLabel = new JLabel(cityLocation);

		for (JLabel label : new JLabel[] {projectNameLabel, buildingTypeLabel, cityLocationLabel}) {
			label.setHorizontalAlignment(SwingConstants.RIGHT);
			add(label);
		}
	}


	public void setBuildingType(String buildingType) {
		buildingTypeLabel.setText(buildingType);
	}


	public void setBuildingTypeColor(Color color) {
		buildingTypeLabel.setForeground(color);
	}
}
