package solar5.panels.utils;

import solar5.Properties;

/**
 * What the screen header shows: the screen's name, the current project's name, building type and
 * city, and the current scheme's number and name, read from the data when asked.
 */
public class HEEDPanelInfoModel {

	private static final String HEADER = "header__";

	private final Solar5DataIntegrity sdi;
	private String panelName;

	public HEEDPanelInfoModel(Solar5DataIntegrity sdi, String panelName) {
		this.sdi = sdi;
		this.panelName = panelName;
	}


	public String getPanelName() {
		return panelName;
	}

	public void setPanelName(String panelName) {
		this.panelName = panelName;
	}


	public String getProjectName() {
		String projectName = sdi.getProjectName();

		return projectName != null ? projectName : Properties.getScreenLine(HEADER, 0);
	}


	public String getBuildingType() {
		return Properties.getScreenString(HEADER, "housetype." + (int) sdi.getHousetype());
	}


	public String getCityLocation() {
		return sdi.getName();
	}


	public int getSchemeID() {
		return sdi.getIdnum1();
	}


	/**
	 * Scheme 1 is the base case and scheme 2 the energy-efficient one; the others are alternatives.
	 */
	public String getSchemeName() {
		return Properties.getScreenLine(HEADER, Math.min(getSchemeID(), 3));
	}
}
