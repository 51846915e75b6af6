/*
 * Builds the header strip at the top of an input panel: an IconPanel with the panel and scheme
 * titles at the left and a HeaderPanel with project name, building type and city at the right, all
 * read once from a HEEDPanelInfoModel made from the integrity object and panel name. Visibility is
 * gated by a displayable flag: a requested visibility is remembered and shown only while the flag
 * is set.
 */
package solar5.panels.utils;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.border.BevelBorder;

public class InputPanelTop extends EdisonBGPanel {
	private final static int[] daysInMonth = {0, 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};

	private final HEEDPanelInfoModel model;
	private final HeaderPanel headerPanel;

	private final IconPanel iconPanel;

	/**
	 * Gate on visibility; setVisible(true) has effect only while this is true.
	 */
	private boolean displayable = true;
	/**
	 * Last visibility asked for through setVisible, reapplied whenever displayable changes.
	 */
	private boolean visibleIfDisplayable = true;

	//Throws : None, must invoke on the EventQueue thread
	//Note: Reapplies the requested visibility under the new displayable state
	public final void setDisplayable(final boolean displayable) {
		this.displayable = displayable;
		// Example: setVisible(true) while displayable is false keeps the panel hidden but
		// remembers true, so a later setDisplayable(true) shows it.
		setVisible(this.visibleIfDisplayable);
	}

	@Override
	public final boolean isDisplayable() {
		// Returns this panel's own flag instead of what Component.isDisplayable normally reports,
		// whether a native screen resource is attached.
		return displayable;
	}


	//Throws : None, must invoke on the EventQueue thread
	//Note: We let clients set visible to false, but true is subject to displayable
	@Override
	public void setVisible(final boolean aFlag) {
		this.visibleIfDisplayable = aFlag;
		super.setVisible(aFlag && displayable);
	}

	//============================================================
	//=====  Panel title g/s methods  ===
	//============================================================

	//Throws : None*
	@Deprecated
	public String getPanelTitle() {
		return model.getPanelName();
	}

	@Deprecated
	public void setPanelTitle(final String title) {
		model.setPanelName(title);
	}

	//============================================================
	//=====  Scheme title g/s methods  ===
	//============================================================

	//Throws : None*

	@Deprecated
	public String getSchemeTitle() {
		return iconPanel.getSchemeTitle();
	}

	@Deprecated
	public void setSchemeTitle(final String schemeName, final int schemeID) {
		// Changes only the label text in iconPanel; getSchemeID still reads the model.
		iconPanel.setSchemeTitle(schemeID, schemeName);
	}

	//Throws : None*
	@Deprecated
	public int getSchemeID() {
		return model.getSchemeID();
	}

	//============================================================
	//=====  Model-driven header  ===
	//============================================================

	//========== API : BUILDING TYPE
	//Throws ; None*

	public void setBuildingType(final String buildingType, final Color c) {
		headerPanel.setBuildingType(buildingType);
		headerPanel.setBuildingTypeColor(c);
	}


	//========== CONSTRUCTOR
	//Throws : None
	private InputPanelTop(final HEEDPanelInfoModel model) {

		super(new GridBagLayout());

		this.model = model;
		headerPanel =
				new HeaderPanel(
						this.model.getProjectName(),
						this.model.getBuildingType(),
						this.model.getCityLocation());
		iconPanel = new IconPanel(this.model.getPanelName(),
				this.model.getSchemeID(),
				this.model.getSchemeName());

		final GridBagConstraints constraints = new GridBagConstraints();

		constraints.insets = new Insets(2, 10, 2, 10);
		constraints.anchor = GridBagConstraints.NORTHWEST;
		// The shared constraints give all three children the same 2 and 10 pixel insets.
		add(iconPanel, constraints);
		constraints.weightx = 1.0;
		// The strut alone takes extra width, pushing the icon panel to the left edge and the
		// header panel to the right.
		add(Box.createHorizontalStrut(1), constraints);
		// Reset so the header panel gets no extra width.
		constraints.weightx = 0.0;
		constraints.anchor = GridBagConstraints.NORTHEAST;
		add(headerPanel, constraints);

		// ==============================
		// ===== MAC OS =====
		// ==============================
		if (MAC_OS) {
			// On macOS the panel paints an opaque static texture with a one pixel bottom line;
			// elsewhere it gets a raised bevel wrapped around an etched border.
			setOpaque(true);
			setStaticTexture(true);
			setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, STATIC_BORDER_COLOR));
		} else
			setBorder(
					BorderFactory.createCompoundBorder(
							BorderFactory.createBevelBorder(BevelBorder.RAISED),
							BorderFactory.createEtchedBorder()));
	}

	public InputPanelTop(
			String panelName,
			Solar5DataIntegrity integrity) {
		this(
				new HEEDPanelInfoModel(
						integrity,
						panelName));
	}

}
