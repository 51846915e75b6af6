package solar5.panels.utils.forms;

import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A form of lines, one line per row, whose items are laid out in columns from the left. A line
 * is turned off by hiding its inputs (the items that are not labels), hidden by hiding all its
 * items, and cancelled by taking its items out of the form.
 */
public class OldStyleForm extends JPanel {

	private final Component[][] lines;

	public OldStyleForm(Component[][] components) {
		super(new GridBagLayout());
		lines = components;
		setBorder(BorderFactory.createEmptyBorder(10, 20, 10, 20));

		for (int line = 0; line < lines.length; line++) {
			for (int item = 0; item < lines[line].length; item++) {
				if (lines[line][item] != null) {
					add(lines[line][item], createConstraints(line, item));
				}
			}
		}
	}


	/**
	 * The last item of a line takes the rest of the row.
	 */
	private GridBagConstraints createConstraints(int line, int item) {
		GridBagConstraints constraints = new GridBagConstraints();

		constraints.gridx = item;
		constraints.gridy = line;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.insets = new Insets(2, 0, 2, 8);
		if (item == lines[line].length - 1) {
			constraints.gridwidth = GridBagConstraints.REMAINDER;
			constraints.weightx = 1.0;
		}
		return constraints;
	}


	/**
	 * A line with no input: an empty label as tall as a line of text.
	 */
	public static Component createBlankLine() {
		return new JLabel(" ");
	}


	/**
	 * Null when the line has no such item.
	 */
	public Component getComponent(int line, int item) {
		return item < lines[line].length ? lines[line][item] : null;
	}


	public void setComponent(int line, int item, Component component) {
		if (lines[line][item] != null) {
			remove(lines[line][item]);
		}
		lines[line][item] = component;
		add(component, createConstraints(line, item));
		revalidate();
	}


	public void setLineItemVisible(int line, int item, boolean visible) {
		Component component = getComponent(line, item);

		if (component != null) {
			component.setVisible(visible);
		}
	}


	public void hideLine(int line) {
		for (Component component : lines[line]) {
			if (component != null) {
				component.setVisible(false);
			}
		}
	}


	public void turnOffLine(int line) {
		for (Component component : lines[line]) {
			if (component != null && !(component instanceof JLabel)) {
				component.setVisible(false);
			}
		}
	}


	public void showLine(int line) {
		for (Component component : lines[line]) {
			if (component != null) {
				component.setVisible(true);
			}
		}
	}


	public void cancelLine(int line) {
		for (int item = 0; item < lines[line].length; item++) {
			if (lines[line][item] != null) {
				remove(lines[line][item]);
				lines[line][item] = null;
			}
		}
		revalidate();
	}


	public void setLargeFont(int line) {
		for (Component component : lines[line]) {
			if (component != null) {
				Font font = component.getFont();

				component.setFont(font.deriveFont(Font.BOLD, font.getSize2D() * 1.5f));
			}
		}
	}
}
