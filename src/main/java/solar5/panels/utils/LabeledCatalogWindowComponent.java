/*
 * Wraps a catalog window and its text label in one transparent panel and passes calls through to
 * the window. Selection is forwarded only when the window is editable, and enabling or disabling
 * reaches both the window and the label.
 */
package solar5.panels.utils;

import heed.utils.AbsoluteOrientation;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Puts the catalog key label to the west of a catalog window, inside a transparent 2 pixel margin.
 */
class LabeledCatalogWindowComponent extends JPanel{

	//================================================
	//================== CONSTANTS ===================
	//================================================

	private static final int BORDER_SIZE = 2;

	//=============================================
	//================== FIELDS ===================
	//=============================================

	private final CatalogWindowComponent catalogWindowComponent;
	private final JLabel label;

	//===================================================================
	//===================================================================
	//================== FORWARDED EXTERNALLY-CALLED API ================
	//===================================================================
	//===================================================================

	final void containerCompassOrientationChanged(final AbsoluteOrientation absoluteOrientation) {
		catalogWindowComponent.containerCompassOrientationChanged(absoluteOrientation);
	}

	final void updateToolTipText() {
		catalogWindowComponent.updateToolTipText();
	}

	//===================================================================
	//===================================================================
	//================== FORWARDED INTERNALLY-CALLED API ================
	//===================================================================
	//===================================================================

	//Forwards to EditableCatalogWindowComponent when editable
	final void setSelected(final boolean selected) {
		// Only an editable window can take the cast to EditableCatalogWindowComponent; other
		// windows ignore the call.
		if (catalogWindowComponent.isEditable())
			((EditableCatalogWindowComponent) catalogWindowComponent).setSelected(selected);
    	}

    	//===========================================================
    	//===========================================================
    	//================== INITIALIZATION =========================
    	//===========================================================
    	//===========================================================

    	//Throws : None, must invoke on the EventQueue thread
    	LabeledCatalogWindowComponent(final CatalogWindowComponent catalogWindowComponent, final String labelText) {
    		super(new BorderLayout());

		this.catalogWindowComponent = catalogWindowComponent;
		this.label = new CPLabel(labelText);

		add(label, BorderLayout.WEST);
		add(catalogWindowComponent, BorderLayout.CENTER);
		// Transparent, so only the label and the window are painted and the margin shows the
		// container behind.
		setOpaque(false);
		setBorder(BorderFactory.createEmptyBorder(BORDER_SIZE, BORDER_SIZE, BORDER_SIZE, BORDER_SIZE));
	}

	//Overrides JComponent
	public void setEnabled(final boolean enabled) {
		// Swing does not pass the enabled state to children, so the window and the label are set
		// here explicitly.
		super.setEnabled(enabled);
		catalogWindowComponent.setEnabled(enabled);
		label.setEnabled(enabled);
	}

	//Overrides JComponent
	protected String paramString() {
		// Adds the wrapped window to the debug string that toString builds from paramString.
		return super.paramString() + ",catalogWindowComponent=" + catalogWindowComponent;
	}
}
