package solar5.panels.utils;

import java.awt.Component;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

import solar5.Properties;
import solar5.Solar5App;
import solar5.panels.utils.forms.OldStyleForm;
import solar5.panels.utils.forms.OldStyleFormPanel;

/**
 * A form whose lines come from the screen's lines: a radio button and a label per line, or a
 * blank line. A line "{0}" is a project line: the n-th one is named after the n-th project, and
 * those past the last project are hidden. Choosing a line's button asks validateInput, then
 * buttonPressed.
 */
public abstract class RadioButtonProjectPanel extends OldStyleFormPanel {

	private static final int BUTTON_ITEM = 0;

	private final ButtonGroup buttonGroup = new ButtonGroup();
	private final int rowCount;

	protected RadioButtonProjectPanel(String screen, Solar5App sol5App, Solar5DataIntegrity sdi,
			boolean forSubPanel, boolean suppressTopPanel, boolean canScrollVertically,
			boolean canScrollHorizontally) {
		super(screen, sol5App, sdi, forSubPanel, suppressTopPanel, canScrollVertically, canScrollHorizontally);

		String[] lines = Properties.getScreenLines(screen);
		Component[][] components = new Component[lines.length][];
		int project = 0;

		rowCount = lines.length;
		for (int line = 0; line < lines.length; line++) {
			if (isBlank(lines[line])) {
				components[line] = new Component[] {OldStyleForm.createBlankLine()};
				continue;
			}
			ParameterizedLabel label = new ParameterizedLabel(lines[line]);

			if (lines[line].contains("{0}") && project < sdi.getNumprojects()) {
				label.setLabelParameters(new Object[] {sdi.getProjectName(project++)});
			}
			components[line] = new Component[] {createButton(line), label};
		}
		setForm(new OldStyleForm(components));

		int projectLine = 0;

		for (int line = 0; line < lines.length; line++) {
			if (lines[line].contains("{0}") && projectLine++ >= sdi.getNumprojects()) {
				hideItem(line);
			}
		}
	}


	private JRadioButton createButton(final int line) {
		final JRadioButton button = new JRadioButton();

		buttonGroup.add(button);
		button.addActionListener(evt -> {
			if (validateInput(line, button)) {
				buttonPressed();
			}
		});
		return button;
	}


	public abstract boolean buttonPressed();


	public void hideItem(int item) {
		getOldStyleFormRef().hideLine(item);
	}


	public void turnOffItem(int item) {
		getOldStyleFormRef().turnOffLine(item);
	}


	public void setLargeFont(int item) {
		getOldStyleFormRef().setLargeFont(item);
	}


	public void disableAllItems() {
		for (int item = 0; item < rowCount; item++) {
			Component button = getOldStyleFormRef().getComponent(item, BUTTON_ITEM);

			if (button instanceof JRadioButton) {
				button.setEnabled(false);
			}
		}
	}
}
