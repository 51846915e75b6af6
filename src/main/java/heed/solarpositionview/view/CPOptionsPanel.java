/*
 * Builds the solar position view's controls in four left-aligned rows and keeps them in step with
 * a Model. Button clicks write into the model or its MonthHourProgram, and the model's playback
 * and mode change events call back to refresh the play, step and mode buttons. Month and hour
 * toggles carry their month or hour as a tag, which both the shared click listeners and the
 * highlighting compare with the model's values. Nothing here listens for position changes, so
 * solarPositionChanged runs at construction and otherwise only when called from outside.
 */
package heed.solarpositionview.view;

import heed.solarpositionview.model.CalendarNames;
import heed.solarpositionview.model.Model;
import heed.solarpositionview.model.MonthHourProgram;
import heed.solarpositionview.model.SolarCalculator;

import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The controls of the solar position view: play, step backward and step forward, a toggle per
 * month and per daylight hour (included in the program; highlighted when current), the sun's-eye
 * and sky-vault toggles, and the current date and time.
 * <p>
 * While the model plays, the step buttons show their slower/faster icons and change the speed.
 */
@SuppressWarnings("serial")
class CPOptionsPanel extends JPanel
{
	private static final String PREVIOUS_TOOL_TIP = "Step back one hour";
	private static final String SLOWER_TOOL_TIP = "Play slower";
	private static final String PLAY_TOOL_TIP = "Play";
	private static final String PAUSE_TOOL_TIP = "Pause";
	private static final String NEXT_TOOL_TIP = "Step forward one hour";
	private static final String FASTER_TOOL_TIP = "Play faster";
	private static final String SUNS_EYE_TEXT = "Sun's Eye";
	private static final String SKY_VAULT_TEXT = "Sky Vault";
	private static final String AM_TEXT = " AM";
	private static final String PM_TEXT = " PM";
	/**
	 * These arrays are indexed directly by model values: MONTH_NAMES and the first index of
	 * DAY_NAMES by month, HOUR_NAMES by hour of day.
	 */
	private static final String[] MONTH_NAMES = CalendarNames.getMonthNames();
	private static final String[][] DAY_NAMES = CalendarNames.getDayNames();
	private static final String[] HOUR_NAMES = CalendarNames.getHourNames();

	private final Model _model;
	private final CPStepBackwardButton _backwardButton;
	private final CPPlayButton _playButton;
	private final CPStepForwardButton _forwardButton;
	/**
	 * Month button m is tagged with month m; hour buttons start at the first daylight hour, so
	 * their index and tag differ.
	 */
	private final CPTaggedHighlightableToggleButton[] _monthButtons;
	private final CPTaggedHighlightableToggleButton[] _hourButtons;
	private final CPToggleButton _sunsEyeButton;
	private final CPToggleButton _skyVaultButton;
	private final JLabel _timeLabel;

	/**
	 * The segment position of button i of n.
	 */
	private static String position(final int i, final int n)
	{
		// For twelve months, button 0 gets "first", button 11 "last" and buttons 1 to 10 "middle".
		return (i == 0) ? "first" : (i == n - 1) ? "last" : "middle";
	}

	private static JPanel row()
	{
		// Zero horizontal gap puts the buttons side by side; left alignment keeps each row flush
		// in the vertical BoxLayout.
		final JPanel row = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 2));
		row.setAlignmentX(LEFT_ALIGNMENT);
		return row;
	}

	private MonthHourProgram program()
	{
		// The cast requires the model's program to be a MonthHourProgram; the constructor calls
		// this, so any other program throws ClassCastException when the panel is built.
		return (MonthHourProgram) _model.getProgram();
	}

	/**
	 * Shows the model's current month, hour, date and time.
	 */
	void solarPositionChanged()
	{
		// Every button is checked against the current month and hour; tags are distinct, so at
		// most one button per row is highlighted.
		final int month = _model.getMonth();
		final int hourOfDay = _model.getHourOfDay();
		for (final CPTaggedHighlightableToggleButton button : _monthButtons)
			button.setHighlighted(button.getTag() == month);
		for (final CPTaggedHighlightableToggleButton button : _hourButtons)
			button.setHighlighted(button.getTag() == hourOfDay);
		// getDay is one-based, hence the minus one: day 21 of month 5 reads DAY_NAMES[5][20].
		_timeLabel.setText(MONTH_NAMES[month] + " " + DAY_NAMES[month][_model.getDay() - 1] + ", "
			+ HOUR_NAMES[hourOfDay] + (_model.isPM() ? PM_TEXT : AM_TEXT));
	}

	/**
	 * Shows whether the model plays: the play button's state and the step buttons' icons.
	 */
	private void playbackChanged()
	{
		// The play button is set from the model, not from the click, so it shows the model's
		// actual state.
		final boolean playing = _model.isPlaying();
		_playButton.setSelected(playing);
		_backwardButton.setUseAlternateIconsAndToolTips(playing);
		_forwardButton.setUseAlternateIconsAndToolTips(playing);
	}

	private void modeChanged()
	{
		_sunsEyeButton.setSelected(_model.isSunsEyeView());
		_skyVaultButton.setSelected(_model.isShowSkyVault());
	}

	CPOptionsPanel(final Model model)
	{
		_model = model;
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		setBorder(BorderFactory.createEmptyBorder(4, 0, 4, 0));

		_backwardButton = new CPStepBackwardButton(PREVIOUS_TOOL_TIP, SLOWER_TOOL_TIP);
		_playButton = new CPPlayButton(PLAY_TOOL_TIP, PAUSE_TOOL_TIP);
		_forwardButton = new CPStepForwardButton(NEXT_TOOL_TIP, FASTER_TOOL_TIP);
		_backwardButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(final ActionEvent e)
			{
				// While paused this steps back one hour; while playing it slows playback, matching
				// the icons playbackChanged switched.
				if (_model.isPlaying())
					_model.playSlower();
				else
					_model.stepBackward();
			}
		});
		_playButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(final ActionEvent e)
			{
				// The click has already toggled the button, so its new selected state is the
				// requested playing state.
				_model.setPlaying(_playButton.isSelected());
			}
		});
		_forwardButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(final ActionEvent e)
			{
				if (_model.isPlaying())
					_model.playFaster();
				else
					_model.stepForward();
			}
		});
		_timeLabel = new JLabel();
		_timeLabel.setBorder(BorderFactory.createEmptyBorder(0, 8, 0, 0));
		final JPanel playRow = row();
		playRow.add(_backwardButton);
		playRow.add(_playButton);
		playRow.add(_forwardButton);
		playRow.add(_timeLabel);
		add(playRow);

		// One listener serves all twelve month buttons by reading the month from the clicked
		// button's tag.
		final ActionListener monthListener = new ActionListener()
		{
			@Override
			public void actionPerformed(final ActionEvent e)
			{
				final CPTaggedHighlightableToggleButton button = (CPTaggedHighlightableToggleButton) e.getSource();
				program().setMonthIncluded(button.getTag(), button.isSelected());
			}
		};
		_monthButtons = new CPTaggedHighlightableToggleButton[SolarCalculator.MONTHS_PER_YEAR];
		final JPanel monthRow = row();
		final JPanel monthGrid = new JPanel(new GridLayout(1, 0));
		for (int m = 0; m < _monthButtons.length; m++)
		{
			_monthButtons[m] = new CPTaggedHighlightableToggleButton(MONTH_NAMES[m], m, position(m, _monthButtons.length));
			// The initial selection mirrors the program; after that, changes flow only from clicks
			// into the program.
			_monthButtons[m].setSelected(program().isMonthIncluded(m));
			_monthButtons[m].addActionListener(monthListener);
			monthGrid.add(_monthButtons[m]);
		}
		monthRow.add(monthGrid);
		add(monthRow);

		// One toggle per daylight hour of the longest day.
		final ActionListener hourListener = new ActionListener()
		{
			@Override
			public void actionPerformed(final ActionEvent e)
			{
				final CPTaggedHighlightableToggleButton button = (CPTaggedHighlightableToggleButton) e.getSource();
				program().setHourIncluded(button.getTag(), button.isSelected());
			}
		};
		// Both bounds are included: a range of 5 to 19 gives 15 buttons, button i tagged 5 + i and
		// labelled HOUR_NAMES[5 + i].
		final int minHour = SolarCalculator.minDaylightHour(program().maxHalfDaylightHours());
		final int maxHour = SolarCalculator.maxDaylightHour(program().maxHalfDaylightHours());
		_hourButtons = new CPTaggedHighlightableToggleButton[maxHour - minHour + 1];
		final JPanel hourRow = row();
		final JPanel hourGrid = new JPanel(new GridLayout(1, 0));
		for (int i = 0; i < _hourButtons.length; i++)
		{
			final int h = minHour + i;
			_hourButtons[i] = new CPTaggedHighlightableToggleButton(HOUR_NAMES[h], h, position(i, _hourButtons.length));
			_hourButtons[i].setSelected(program().isHourIncluded(h));
			_hourButtons[i].addActionListener(hourListener);
			hourGrid.add(_hourButtons[i]);
		}
		hourRow.add(hourGrid);
		add(hourRow);

		_sunsEyeButton = new CPToggleButton(SUNS_EYE_TEXT, "first");
		_skyVaultButton = new CPToggleButton(SKY_VAULT_TEXT, "last");
		_sunsEyeButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(final ActionEvent e)
			{
				_model.setSunsEyeView(_sunsEyeButton.isSelected());
			}
		});
		_skyVaultButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(final ActionEvent e)
			{
				_model.setShowSkyVault(_skyVaultButton.isSelected());
			}
		});
		final JPanel modeRow = row();
		modeRow.add(_sunsEyeButton);
		modeRow.add(_skyVaultButton);
		add(modeRow);

		// The handlers ignore the event's values and reread the model, so any playback or mode
		// change refreshes all the affected buttons.
		_model.addPlaybackPropertyChangeListener(new PropertyChangeListener()
		{
			@Override
			public void propertyChange(final PropertyChangeEvent event)
			{
				playbackChanged();
			}
		});
		_model.addModePropertyChangeListener(new PropertyChangeListener()
		{
			@Override
			public void propertyChange(final PropertyChangeEvent event)
			{
				modeChanged();
			}
		});
		// Listeners report only later changes, so the initial mode and position are shown here;
		// the play and step buttons keep their constructed state until the first playback event.
		modeChanged();
		solarPositionChanged();
	}
}
