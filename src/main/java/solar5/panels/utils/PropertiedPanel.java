package solar5.panels.utils;

import java.awt.LayoutManager;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

import solar5.Properties;

/**
 * A panel whose strings and image are those of its screen (see Properties).
 */
public abstract class PropertiedPanel extends JPanel {

	private final String screen;

	public PropertiedPanel(String screen) {
		this.screen = screen;
	}

	public PropertiedPanel(LayoutManager layout, String screen) {
		super(layout);
		this.screen = screen;
	}

	public String getScreenString(String key) {
		return Properties.getScreenString(screen, key);
	}

	/**
	 * The screen's image, or null where it has none.
	 */
	public ImageIcon getScreenImage() {
		return Properties.getScreenImage(screen);
	}

	/**
	 * The text of the screen's dialog key: the string "key.text".
	 */
	public String getScreenDialogText(String key) {
		return getScreenString(key + ".text");
	}

	/**
	 * The title of the screen's dialog key: the string "key.title".
	 */
	public String getScreenDialogTitle(String key) {
		return getScreenString(key + ".title");
	}
}
