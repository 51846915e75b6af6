/*
 * Tests the sun position window and its CPOptionsPanel. Most tests click buttons on a panel built
 * on a fresh Model at latitude 37.8 and read the model back. One test starts the whole program
 * through AppDriver, opens the window from its menu item and compares the highlighted toggles and
 * the indicators with SolarCalculator. Components are found by type, in the order a depth-first
 * walk meets them. The tests therefore depend on where each button sits in the panel's layout.
 */
package heed.solarpositionview.view;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import heed.solarpositionview.model.Model;
import heed.solarpositionview.model.SolarCalculator;
import heed.solarpositionview.util.AltitudeIndicator;
import heed.solarpositionview.util.AzimuthIndicator;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import solar5.AppDriver;
import solar5.Solar5App;

/** View > Sun Position (271), and the controls' rules as a user clicks them; the rules at latitude 37.8. */
class SolarPositionViewTest
{
	/**
	 * Each test gets its own model and a panel wired to it, so clicks in one test never carry into
	 * another.
	 */
	private final Model _model = new Model(37.8f);
	private final CPOptionsPanel _panel = new CPOptionsPanel(_model);

	/**
	 * Unlike AppDriver.find, this collects every match, hidden ones included, in the order of a
	 * depth-first walk.
	 */
	private static <T> List<T> find(final Container container, final Class<T> type)
	{
		final List<T> found = new ArrayList<T>();
		for (final Component c : container.getComponents())
		{
			if (type.isInstance(c))
				found.add(type.cast(c));
			if (c instanceof Container)
				found.addAll(find((Container) c, type));
		}
		return found;
	}

	private <T> T button(final Class<T> type)
	{
		return find(_panel, type).get(0);
	}

	/**
	 * Toggles are picked by position. The first twelve are the months, from index 0, and the hour
	 * toggles follow them.
	 */
	private CPTaggedHighlightableToggleButton toggle(final int index)
	{
		return find(_panel, CPTaggedHighlightableToggleButton.class).get(index);
	}

	private static SolarCalculator calculator(final int month, final int hour)
	{
		final SolarCalculator calc = new SolarCalculator(37.8f);
		calc.setMonthAndHour(month, hour);
		return calc;
	}

	/**
	 * The foreground colour a toggle takes when it marks the month or hour now shown.
	 */
	private static final Color HIGHLIGHT = new Color(0xCC, 0x33, 0x00);

	/** The tag of the one highlighted toggle among the month toggles (from 0) or the hour toggles (from 12). */
	private static int highlighted(final List<CPTaggedHighlightableToggleButton> toggles, final int from, final int to)
	{
		final List<Integer> tags = new ArrayList<Integer>();
		for (final CPTaggedHighlightableToggleButton toggle : toggles.subList(from, to))
			if (HIGHLIGHT.equals(toggle.getForeground()))
				tags.add(toggle.getTag());
		// Exactly one toggle in the range may be highlighted; zero or two fail here.
		assertEquals(1, tags.size());
		return tags.get(0);
	}

	/** The indicators show the sun at the latitude on the month's 21st at the hour. */
	private static void assertIndicatorsShow(final Container window, final float latitude, final int month, final int hour)
	{
		// A fresh calculator for the same latitude gives the values the indicators should show.
		final SolarCalculator calc = new SolarCalculator(latitude);
		calc.setMonthAndHour(month, hour);
		final AltitudeIndicator altitude = find(window, AltitudeIndicator.class).get(0);
		assertEquals(calc.altitude(), altitude.getAltitude(), 1e-9);
		assertEquals(calc.noonAltitude(), altitude.getMaxAltitude(), 1e-9);
		assertEquals(calc.azimuth(), find(window, AzimuthIndicator.class).get(0).getAzimuth(), 1e-9);
	}

	@Test
	void theWindowOpensForTheProjectsLatitudeAndItsIndicatorsFollowAStep(@TempDir final File dataDir) throws Exception
	{
		final Solar5App app = AppDriver.start(dataDir);
		AppDriver.newProject(app, "Sun");
		// The latitude comes from the new project's data, not from a constant, so the check holds
		// for whatever a new project starts with.
		final float latitude = app.getSDIRef().getSlat();
		app.doClick(271);
		// The window opens some time after the click. waitFor keeps polling until it finds a
		// showing SolarPositionWindow, or returns null after 30 s.
		final SolarPositionWindow window = AppDriver.waitFor(() -> {
			for (final Window shown : Window.getWindows())
				if ((shown instanceof SolarPositionWindow) && shown.isShowing())
					return (SolarPositionWindow) shown;
			return null;
		});
		try
		{
			// The latitude formatted with one decimal, such as 37.8, must appear in the title; the
			// title is the failure message.
			assertTrue(window.getTitle().contains(String.format("%1.1f", latitude)), window.getTitle());
			final List<CPTaggedHighlightableToggleButton> toggles = find(window.getContentPane(), CPTaggedHighlightableToggleButton.class);
			assertEquals(Calendar.JANUARY, highlighted(toggles, 0, 12));
			final int hour = highlighted(toggles, 12, toggles.size());
			assertIndicatorsShow(window.getContentPane(), latitude, Calendar.JANUARY, hour);
			// The click runs on the event thread and completes before the assertions read the
			// toggles.
			EventQueue.invokeAndWait(() -> find(window.getContentPane(), CPStepForwardButton.class).get(0).doClick());
			assertEquals(hour + 1, highlighted(toggles, 12, toggles.size()));
			assertIndicatorsShow(window.getContentPane(), latitude, Calendar.JANUARY, hour + 1);
		}
		finally
		{
			// The finally block disposes the window and the program even when an assertion fails.
			window.dispose();
			app.dispose();
		}
	}

	@Test
	void stepButtonsMoveToTheNextAndPreviousIncludedHourAcrossMonths()
	{
		// Forward from the first hour, 8 in January, goes to 9. Back twice passes 8 and wraps to
		// the last daylight hour of December, 16.
		button(CPStepForwardButton.class).doClick();
		assertEquals(9, _model.getHourOfDay());
		button(CPStepBackwardButton.class).doClick();
		button(CPStepBackwardButton.class).doClick();
		assertEquals(Calendar.DECEMBER, _model.getMonth());
		assertEquals(16, _model.getHourOfDay());
		assertEquals(calculator(Calendar.DECEMBER, 16).altitude(), _model.getAltitude(), 1e-9);
	}

	@Test
	void playButtonPlaysAndTheStepButtonsThenChangeTheSpeed()
	{
		final CPStepBackwardButton backward = button(CPStepBackwardButton.class);
		final CPStepForwardButton forward = button(CPStepForwardButton.class);
		final CPPlayButton play = button(CPPlayButton.class);
		// While playing, the step buttons change speed: forward doubles 4 to 8, and backward twice
		// halves 8 to 4 to 2.
		play.doClick();
		assertTrue(_model.isPlaying());
		assertTrue(backward.isUseAlternateIconsAndToolTips());
		assertEquals("Play faster", forward.getToolTipText());
		forward.doClick();
		assertEquals(8, _model.getFPS());
		backward.doClick();
		backward.doClick();
		assertEquals(2, _model.getFPS());
		play.doClick();
		assertFalse(_model.isPlaying());
		assertFalse(forward.isUseAlternateIconsAndToolTips());
	}

	@Test
	void monthAndHourTogglesLeaveOutTheirTimesAndNoMonthMeansSeptember()
	{
		// Hour toggles follow the twelve month toggles, from the longest day's first hour, 5.
		toggle(12 + 9 - 5).doClick();
		// Hour 9 is now off, so a step forward from 8 skips to 10.
		button(CPStepForwardButton.class).doClick();
		assertEquals(10, _model.getHourOfDay());
		toggle(Calendar.FEBRUARY).doClick();
		_model.setHour(16);
		// February is off, so a step forward after January's last hour, 16, lands in March.
		button(CPStepForwardButton.class).doClick();
		assertEquals(Calendar.MARCH, _model.getMonth());
		// Only the selected toggles are clicked, so every month ends up turned off rather than
		// flipped.
		for (int m = 0; m < 12; m++)
			if (toggle(m).isSelected())
				toggle(m).doClick();
		assertEquals(Calendar.SEPTEMBER, _model.getMonth());
		assertEquals(0, _model.dayStepCount());
	}

	@Test
	void sunsEyeAndSkyVaultTogglesSetTheModelsMode()
	{
		// The sun's-eye and sky-vault toggles are the last two CPToggleButtons in the panel's
		// order.
		final List<CPToggleButton> toggles = find(_panel, CPToggleButton.class);
		final CPToggleButton sunsEye = toggles.get(toggles.size() - 2);
		final CPToggleButton skyVault = toggles.get(toggles.size() - 1);
		sunsEye.doClick();
		assertTrue(_model.isSunsEyeView());
		skyVault.doClick();
		assertTrue(_model.isShowSkyVault());
		sunsEye.doClick();
		assertFalse(_model.isSunsEyeView());
		// Setting the model directly must clear the toggle too, so the panel follows model
		// changes, not just its own clicks.
		_model.setShowSkyVault(false);
		assertFalse(skyVault.isSelected());
	}
}
