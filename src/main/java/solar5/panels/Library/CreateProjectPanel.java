/*
 * Prompts for a name for a new project and creates it, deferring the prompt to a Swing timer so it
 * appears after the panel is built. The constructor has two paths. If a recalculation is pending,
 * it disables the panel, arms a 100 ms timer and sets recalcFirst. Otherwise it hides the title
 * item and one radio item per existing project, then arms a 500 ms timer. When the timer fires,
 * actionPerformed stops it and either requests the recalculation or loops on an input dialog until
 * the name is accepted, then calls createNewProject. The timer, numInits and recalcFirst are
 * static, so every instance of this panel shares them.
 */
package solar5.panels.Library;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.Timer;

import solar5.Logger;
import solar5.Properties;
import solar5.Solar5App;
import solar5.panels.utils.RadioButtonProjectPanel;
import solar5.panels.utils.Solar5DataIntegrity;

public class CreateProjectPanel extends RadioButtonProjectPanel implements ActionListener
{
	private ButtonGroup	copy	= new ButtonGroup();
	private String[]	createprojectmisc;
	private int[]		titleList	= { 0 };
	private int[]		start		= { 2 };
	private int[]		stop		= { 10 };
	private static final int		MAX			= 1;
	Object				titleObj;

	/*	routines specific to this panel *******************************************/

	/**
	 * Creates a new <code>CreateProjectPanel</code> object.
	 *
	 * @param	app	the <code>Solar5App</code> in use
	 * @param	sdi	the <code>Solar5DataIntegrity</code> in use
	 */
	public CreateProjectPanel(Solar5App app, Solar5DataIntegrity sdi )
	{
		super("createproject", app, sdi, false, false, true, false);

		sdi.debugPause( "In CreateProjectPanel Constructor" );

		// a recalculation is pending: disable the panel and recalculate first
		if ( sdi.getCalcmode() != Solar5DataIntegrity.CALC_NONE )
		{
			// Returning early leaves createprojectmisc unset; that is harmless because with
			// recalcFirst true actionPerformed calls menuCalcAndReturn and never reads it.
			disableAllItems();
			timer	= new Timer(100,this);
			timer.start();
			recalcFirst	= true;
			return;
		}
		recalcFirst		= false;
		// Entries 4 and 5 of these screen lines are handed to the input dialog in actionPerformed.
		createprojectmisc	= Properties.getScreenLines("createprojectmisc");

		// numInits starts at 0 and MAX is 1, so with those values the 500 ms timer is created
		// here.
		if ( numInits < MAX )
		{
			timer	= new Timer(500, this );
		}
		// get rid of radiobuttons that are not applicable
		setLargeFont(titleList[0]);
		turnOffItem(titleList[0]);
		// Radio items start at index start[0] = 2, one per existing project; with 3 projects,
		// items 2, 3 and 4 are turned off.
		for ( int i = 0; i < sdi.getNumprojects(); i++ )
		{
			turnOffItem(start[0]+i);
		}

		if (timer !=null)
		{
			timer.start();
		}
	}

	public boolean validateInput(int itemIndex, JComponent component )
	{
		return true;
	}

	private void createNewProject(int newid, String newname )
	{
		Solar5App             solar5App	= getSolar5AppRef();
		Solar5DataIntegrity   sdi	= getSDIRef();

		// The pending scheme recalculation runs before the project ID is switched and the scheme
		// data is reset.
		sdi.recalcCurrentSchemeIfNecessary();

		// to be safe
		if ( newid != sdi.getProjectID() )
		{
			sdi.setProjectID(newid);
		}
		// name and initialize a new project
		sdi.addProject(newname);
		solar5App.pushWaitCursor();

		// Every scheme slot from 0 to SCHEME_COUNT - 1 is reset, so the new project is stored with
		// default data rather than the previous project's data.
		for ( int i = 0; i < Solar5DataIntegrity.SCHEME_COUNT; i++ )
		{
			sdi.resetData(i);
		}
		sdi.clearMasterDir();
		sdi.resetBasecase();

		sdi.setData();
		sdi.storeProject();
		solar5App.popWaitCursor();

		sdi.setMenumode(0);

		sdi.resetRecalcAllCount();

		doClick(140);
	}
		public boolean buttonPressed()
	{

		return true;
	}

	public void removeNotify()
	{

		Logger.debug.println(this, ".removeNotify");
		// Stopping and clearing the shared static timer keeps it from firing actionPerformed after
		// this panel leaves the screen.
		if (timer != null)
		{
			timer.stop();
			timer= null;
		}
		super.removeNotify();

	}

	public boolean canClose()
	{
		Logger.debug.println(this, ".canClose");
		return true;
	}

	public boolean next()
	{
		// Stops the timer so the name prompt cannot pop up after the user has moved back.
		if (timer != null)
		{
			timer.stop();
		}
		getSolar5AppRef().doBackNoPop();
		return true;
	}

	private static Timer	timer		= null;
	private static int		numInits	= 0;

	// indicates whether to request a scheme recalcuation first
	private static boolean recalcFirst	= false;

	public void actionPerformed(ActionEvent ae )
	{
		// A Swing Timer repeats by default, so without this stop the dialog would be reopened on
		// every tick.
		if (timer != null)
		{
			timer.stop();
		}
	       executeSerially(getClass().getName() + ".actionPerformed", new Runnable()
        {
		public void run()
		{
		if ( recalcFirst )
			{
				menuCalcAndReturn(254);
				return;
			}

			// make sure scheme name is valid
			titleObj = null;
			// Repeats the prompt until isSchemeNameValid accepts the entry; cancelling makes the
			// dialog return null, which ends the task without creating a project.
			while ( titleObj == null )
			{
				titleObj =	showInputDialog(createprojectmisc[4],
											createprojectmisc[5], JOptionPane.QUESTION_MESSAGE,
											null, null, getScreenString( "NewProject") );

				if ( titleObj == null )
				{
					// user bailed out
					return;
				}
				if ( !sdi.isSchemeNameValid(titleObj) )
				{
					titleObj = null;
				}
				else // OK!
				{
					break;
				}
			}
			// note that returned object is wrapped
			createNewProject(sdi.getProjectID(), titleObj.toString());
		}});
	}

	
}// CreateProjectPanel
