/*
 * Keeps at most one OldStyleForm in the north region of the center pane, and setForm swaps it by
 * removing the previous form first. getFormRef and getOldStyleFormRef return the same field, which
 * is null until setForm is first called.
 */
package solar5.panels.utils.forms;

import java.awt.BorderLayout;

import javax.swing.JComponent;

import solar5.Solar5App;
import solar5.panels.utils.Solar5DataIntegrity;
import solar5.panels.utils.Solar5Panel;

/**
 * A screen showing one form at the top of its center pane. Subclasses decide in validateInput
 * whether a line's input is accepted.
 */
public abstract class OldStyleFormPanel extends Solar5Panel {

	private OldStyleForm form;

	protected OldStyleFormPanel(String screenId, Solar5App sol5App, Solar5DataIntegrity sdi) {
		super(screenId, sol5App, sdi);
	}


	protected OldStyleFormPanel(String screenId, Solar5App sol5App, Solar5DataIntegrity sdi,
			boolean forSubPanel, boolean suppressTopPanel, boolean canScrollVertically,
			boolean canScrollHorizontally) {
		super(screenId, sol5App, sdi, forSubPanel, suppressTopPanel, canScrollVertically, canScrollHorizontally);
	}


	/**
	 * Null text, empty text and text of only whitespace all count as blank.
	 */
	public static boolean isBlank(String text) {
		return text == null || text.trim().isEmpty();
	}


	protected void setForm(OldStyleForm form) {
		// Without this removal the old form would stay a child of the center pane.
		if (this.form != null) {
			getCenterPaneRef().remove(this.form);
		}
		this.form = form;
		getCenterPaneRef().add(form, BorderLayout.NORTH);
	}


	protected OldStyleForm getFormRef() {
		return form;
	}


	protected OldStyleForm getOldStyleFormRef() {
		return form;
	}


	public abstract boolean validateInput(int line, JComponent component);
}
