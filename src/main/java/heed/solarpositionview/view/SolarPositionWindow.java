package heed.solarpositionview.view;

import javax.swing.JFrame;
import javax.swing.WindowConstants;

/**
 * A window of its own that shows the solar position view for one latitude. Closing the window
 * disposes it, which stops playback and releases the view's model.
 */
@SuppressWarnings("serial")
public class SolarPositionWindow extends JFrame
{
	private static final String TITLE_FORMAT = "Sun Position at Latitude %1.1f";

	public SolarPositionWindow(final float latitude)
	{
		super(String.format(TITLE_FORMAT, latitude));
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		getContentPane().add(new ControlPanel(latitude));
		pack();
	}

	/**
	 * Opens a new window for the latitude, centered on the screen.
	 * @return the window shown.
	 */
	public static SolarPositionWindow open(final float latitude)
	{
		final SolarPositionWindow window = new SolarPositionWindow(latitude);
		window.setLocationRelativeTo(null);
		window.setVisible(true);
		return window;
	}
}
