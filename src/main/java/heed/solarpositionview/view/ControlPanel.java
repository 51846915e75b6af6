package heed.solarpositionview.view;

import heed.logging.Logger;
import heed.solarpositionview.model.Model;
import heed.solarpositionview.util.AltitudeIndicator;
import heed.solarpositionview.util.AzimuthIndicator;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * Control Panel for the solar position view. Contains solar position indicators
 * (altitude and azimuth) and an options panel.
 * <p>
 * All information is held in the Model. Control Panel listens for solar position property changes and
 * passes property listeners on to the Model.
 */

@SuppressWarnings("serial")
public class ControlPanel extends JPanel
{
	private static final int INDICATOR_SIZE = 50;
	private final Model _model;
	private final AltitudeIndicator _altitudeIndicator;
	private final AzimuthIndicator _azimuthIndicator;
	private final CPOptionsPanel _optionsPanel;
	private final JPanel _indicatorPanel;

	/**
	 * Pulls every value from the model and pushes it to both indicators, then lets the options
	 * panel refresh. The indicators keep no state of their own between calls.
	 */
	private void solarPositionChanged()
	{
		final double altitude = _model.getAltitude();
		final double azimuth = _model.getAzimuth();
		final boolean belowEcliptic = _model.isBelowEcliptic();
		final double noonAltitude = _model.getNoonAltitude();
		final double sunriseAzimuth = _model.getSunriseAzimuth();
		_altitudeIndicator.setAltitude(altitude);
		_altitudeIndicator.setMaxAltitude(noonAltitude);
		_azimuthIndicator.setAzimuth(azimuth);
		_azimuthIndicator.setMinMaxAzimuth(sunriseAzimuth);
		_azimuthIndicator.setBelowEcliptic(belowEcliptic);

		_optionsPanel.solarPositionChanged();
	}

	public void requestOptionsPanelFocus()
	{
		// The request can succeed only once the panel is displayable, and its boolean result is
		// discarded.
		_optionsPanel.requestFocusInWindow();
	}
	
	/**
	 * Constructor.
	 * @param latitude For initializing latitude properties.
	 */
	ControlPanel(final float latitude)
	{
		// Children are added in addNotify, not here.
		super(new BorderLayout());

		// This panel owns the model, and removeNotify destructs it.
		_model = new Model(latitude);

		_altitudeIndicator = new AltitudeIndicator(INDICATOR_SIZE);
		_azimuthIndicator = new AzimuthIndicator(INDICATOR_SIZE);

		_optionsPanel = new CPOptionsPanel(_model);

		// Any solar-position property event triggers a full refresh, whatever the property name.
		_model.addSolarPositionPropertyChangeListener(new PropertyChangeListener()
		{
			@Override
			public void propertyChange(final PropertyChangeEvent event)
			{
				solarPositionChanged();
			}
		});
		_indicatorPanel = new JPanel(new BorderLayout());
		_indicatorPanel.add(_altitudeIndicator, BorderLayout.WEST);
		_indicatorPanel.add(_azimuthIndicator, BorderLayout.EAST);
		// Initial sync, because no property event has fired yet when the panel is built.
		solarPositionChanged();
	}

	@Override
	protected void finalize() throws Throwable
	{
		super.finalize();
		// Logs the exit only for tracing. Nothing is released here.
		Logger.exiting();
	}

	@Override
	public void addNotify()
	{
		// Calling add again on a later addNotify does not duplicate children. Container.add first
		// removes a component from its current parent, and BorderLayout replaces the component in
		// the same region.
		add(_optionsPanel, BorderLayout.WEST);
		add(_indicatorPanel, BorderLayout.EAST);
		// 4 px of padding on the left and right, none on the top and bottom.
		setBorder(BorderFactory.createEmptyBorder(0, 4, 0, 4));
		super.addNotify();
	}

	@Override
	public final void removeNotify()
	{
		// The peer is torn down first, then the model is destructed. The method is final so
		// subclasses cannot skip the destruct.
		super.removeNotify();
		_model.destruct();
	}

	/**
	 * Add property change listener for Mode properties.
	 * @param listener Interested party.
	 */
	public final void addModePropertyChangeListener(final PropertyChangeListener listener)
	{
		// Listeners are registered on the model itself, not on this panel.
		_model.addModePropertyChangeListener(listener);
	}

	/**
	 * Remove property change listener for Mode properties.
	 * @param listener Interested party.
	 */
	public final void removeModePropertyChangeListener(final PropertyChangeListener listener)
	{
		_model.removeModePropertyChangeListener(listener);
	}

	/**
	 * Add property change listener for SolarPosition properties.
	 * @param listener Interested party.
	 */
	public final void addSolarPositionPropertyChangeListener(final PropertyChangeListener listener)
	{
		_model.addSolarPositionPropertyChangeListener(listener);
	}

	/**
	 * Remove property change listener for SolarPosition properties.
	 * @param listener Interested party.
	 */
	public final void removeSolarPositionPropertyChangeListener(final PropertyChangeListener listener)
	{
		_model.removeSolarPositionPropertyChangeListener(listener);
	}

	/**
	 * Set whether Sun's Eye or Our Eye modes (true is Sun's Eye).
	 * @param sunsEyeView true for Sun's Eye; false otherwise.
	 */
	public final void setSunsEyeView(final boolean sunsEyeView)
	{
		_model.setSunsEyeView(sunsEyeView);
	}

	/**
	 * @return true for Sun's Eye; false otherwise.
	 */
	public final boolean isSunsEyeView()
	{
		return _model.isSunsEyeView();
	}

	/**
	 * @return Solar altitude angle in degrees.
	 */
	public final double getAltitude()
	{
		return _model.getAltitude();
	}

	/**
	 * @return Solar azimuth angle in degrees.
	 */
	public final double getAzimuth()
	{
		return _model.getAzimuth();
	}

	/**
	 * @return Sine of solar altitude.
	 */
	public final double getSinAltitude()
	{
		return _model.getSinAltitude();
	}

	/**
	 * @return Cosine of solar altitude.
	 */
	public final double getCosAltitude()
	{
		return _model.getCosAltitude();
	}

	/**
	 * @return Sine of solar azimuth.
	 */
	public final double getSinAzimuth()
	{
		return _model.getSinAzimuth();
	}

	/**
	 * @return Cosine of solar azimuth.
	 */
	public final double getCosAzimuth()
	{
		return _model.getCosAzimuth();
	}
}
