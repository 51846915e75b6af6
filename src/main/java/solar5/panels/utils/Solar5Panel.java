/*
 * Builds the common frame for input screens: a BorderLayout panel whose CENTER holds an inner
 * BorderLayout panel, and whose NORTH may hold an InputPanelTop. The inner panel is wrapped in a
 * JScrollPane unless both scroll policies are NEVER. The constructor overloads each fill in one
 * default and pass down to the int-policy constructor, which does the work. The static runKernel
 * methods run the server's kernel for the current scheme, or for each existing scheme in turn when
 * sdi asks for all schemes, with setup and result checking on sdi around each run. The instance
 * runKernel methods pass this panel's own server and sdi to them.
 */
package solar5.panels.utils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;

import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;

import solar5.Logger;
import solar5.Solar5App;
import solar5.server.Solar5Server;

public abstract class Solar5Panel extends Solar5ProtoPanel {

	private boolean __forSubPanel;
	private int __vsbPolicy, __hsbPolicy;
	private InputPanelTop __topPanel;
	private Container __centerPane;
	private final boolean _readOnly;
	/**
	 * Assigned only when the center panel is wrapped in a scroll pane; with both policies NEVER it
	 * stays null.
	 */
	private JScrollBar jsbVert;


	/*The following static booleans should be used for forSubPanel, suppressTopPanel, 
	 *canScrollVertically and canScrollHorizontally
	 */

	public static final boolean
	IS_FOR_SUBPANEL = true, 			IS_NOT_FOR_SUB_PANEL = false,
	DO_SUPPRESS_TOP_PANEL = true, 		DO_NOT_SUPPRESS_TOP_PANEL = false,
	CAN_SCROLL = true,					CAN_NOT_SCROLL = false,
	CAN_SCROLL_VERTICALLY = true,		CAN_NOT_SCROLL_VERTICALLY = false,
	CAN_SCROLL_HORIZONTALLY = true,		CAN_NOT_SCROLL_HORIZONTALLY = false;

	/**
	 * The inner panel is recorded as the center pane in both branches, so getCenterPaneRef() gives
	 * the panel to fill whether or not scrolling is on. Any policy pair other than both NEVER
	 * wraps it; for example canScrollVertically true and canScrollHorizontally false give
	 * VERTICAL_SCROLLBAR_AS_NEEDED with HORIZONTAL_SCROLLBAR_NEVER, so a JScrollPane is built.
	 */
	private Container getScrollableCenterPanelInstance(String screen, Solar5DataIntegrity sdi, 
			int vsbPolicy, int hsbPolicy)
	{
		Container container;
		JPanel centerPanel = new JPanel(new BorderLayout());

		setCenterPaneRef(centerPanel);

		if (vsbPolicy == JScrollPane.VERTICAL_SCROLLBAR_NEVER
				&& hsbPolicy == JScrollPane.HORIZONTAL_SCROLLBAR_NEVER) {
			container = centerPanel;
			

		} else {
			JScrollPane jsp = new JScrollPane(centerPanel, vsbPolicy, hsbPolicy);
			// Each vertical unit step moves 20 pixels and each horizontal one 40, and the view
			// starts at the top.
			jsp.getVerticalScrollBar().setUnitIncrement(20);
			jsp.getHorizontalScrollBar().setUnitIncrement(40);
			jsp.getVerticalScrollBar().setValue(0);
			jsbVert = jsp.getVerticalScrollBar();
			
			container = jsp;
			jsp.setBorder(null);

		}

		return container;
	}
	/**
	 * Needs a panel built with a scrolling policy, since jsbVert is otherwise null.
	 */
	public void setVScrollValue(int toValue) {
		jsbVert.setValue(toValue);
	}

	protected Solar5Panel(String screen, Solar5App sol5Ref, Solar5DataIntegrity sdi) {
		this(screen, sol5Ref, sdi, IS_NOT_FOR_SUB_PANEL);
	}


	protected Solar5Panel(String screen, Solar5App sol5App, Solar5DataIntegrity sdi, 
			boolean forSubPanel) {
		// A sub-panel hides the top panel by default, because forSubPanel is also passed as
		// suppressTopPanel.
		this(screen, sol5App, sdi, forSubPanel, forSubPanel);
	}

	protected Solar5Panel(String screen, Solar5App sol5App, Solar5DataIntegrity sdi, 
			boolean forSubPanel, boolean suppressTopPanel) {
		this(screen, sol5App, sdi, forSubPanel, suppressTopPanel, CAN_NOT_SCROLL_VERTICALLY);
	}


	protected Solar5Panel(String screen, Solar5App sol5App, Solar5DataIntegrity sdi, 
			boolean forSubPanel, boolean suppressTopPanel, boolean canScrollVertically) {
		// Horizontal scrolling follows the vertical choice unless it is given separately.
		this(screen, sol5App, sdi, forSubPanel, suppressTopPanel, canScrollVertically, canScrollVertically);
	}


	protected Solar5Panel(String screen, Solar5App sol5App, Solar5DataIntegrity sdi, 
			boolean forSubPanel, boolean suppressTopPanel, boolean canScrollVertically, 
			boolean canScrollHorizontally) {
		// Each boolean maps to AS_NEEDED when true and to NEVER when false.
		this(screen, sol5App, sdi, forSubPanel, suppressTopPanel, 
				canScrollVertically ? JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED : JScrollPane.VERTICAL_SCROLLBAR_NEVER, 
						canScrollHorizontally ? JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED : JScrollPane.HORIZONTAL_SCROLLBAR_NEVER
				);
	}


	protected Solar5Panel(String screen, Solar5App sol5App, Solar5DataIntegrity sdi, 
			boolean forSubPanel, boolean suppressTopPanel, int vsbPolicy, 
			int hsbPolicy) {
		super(new BorderLayout(), screen, sol5App, sdi);

		// Stored so that subclasses can query the choices through isForSubPanel, getVSBPolicy and
		// getHSBPolicy.
		setForSubPanel(forSubPanel);
		setVSBPolicy(vsbPolicy);
		setHSBPolicy(hsbPolicy);

		sdi.setIdnum0();

		// Read once, after sdi.setIdnum0(); as a final field it does not follow later changes on
		// sdi.
		_readOnly = sdi.isReadOnlyScheme();

		Logger.finer("In Solar5Panel Constructor, screen = {0}", screen);

		// CENTER is filled first; the top panel, unless suppressed, goes NORTH and is kept for
		// getTopPanel().
		add(getScrollableCenterPanelInstance(screen, sdi, vsbPolicy, hsbPolicy), BorderLayout.CENTER);
		if (!suppressTopPanel) {
			InputPanelTop topPanel = new InputPanelTop(screen, sdi);
			add(topPanel, BorderLayout.NORTH);
			setTopPanel(topPanel);
		}
	}


	@Override
	protected void finalize() throws Throwable {

		super.finalize();
		Logger.exiting();
	}


	protected final boolean isForSubPanel() {
		return __forSubPanel;
	}

	private final void setForSubPanel(boolean forSubPanel) {
		__forSubPanel = forSubPanel;
	}


	protected final int getVSBPolicy() {
		return __vsbPolicy;
	}

	private final void setVSBPolicy(int vsbPolicy) {
		__vsbPolicy = vsbPolicy;
	}


	protected final int getHSBPolicy() {
		return __hsbPolicy;
	}

	private final void setHSBPolicy(int hsbPolicy) {
		__hsbPolicy = hsbPolicy;
	}


	public final InputPanelTop getTopPanel() {
		return __topPanel;
	}

	public final void setTopPanel(InputPanelTop topPanel) {
		__topPanel = topPanel;
	}


	protected final Container getCenterPaneRef() {
		return __centerPane;
	}

	private void setCenterPaneRef(Container centerPane) {
		__centerPane = centerPane;
	}


	protected final Component createInfoPane(Solar5App sol5App, Solar5DataIntegrity sdi) {
		return null;
	}


	protected final Component createContentPane(Solar5App sol5App, Solar5DataIntegrity sdi) {
		return null;
	}


	protected final JScrollPane createContentScrollPane(Solar5App sol5App, Solar5DataIntegrity sdi) {
		return null;
	}


	/**
	 * Any content or info pane is added before super.addNotify(), which registers the window focus
	 * listener on the top-level window; a null result from either factory adds nothing.
	 */
	@Override
	public void addNotify() {
		Component contentPane = createContentPane(getSolar5AppRef(), getSDIRef());

		if (contentPane != null) {
			add(contentPane, BorderLayout.CENTER);
		}

		Component infoPane = createInfoPane(getSolar5AppRef(), getSDIRef());

		if (infoPane != null) {
			add(infoPane, BorderLayout.NORTH);
		}

		super.addNotify();
	}


	/**
	 * After super.removeNotify() takes the focus listener off, the center and top panel refs are
	 * cleared, so getCenterPaneRef() and getTopPanel() return null from then on, and re-adding the
	 * panel does not rebuild them.
	 */
	@Override
	public void removeNotify() {
		super.removeNotify();
		setCenterPaneRef(null);
		setTopPanel(null);
	}


	/**
	 * The current scheme index is saved and put back after the loop, so the caller's selected
	 * scheme is kept.
	 */
	private static boolean runKernelForAllSchemes(Solar5Server server, Solar5DataIntegrity sdi, boolean checkResults) {
		int savedIdnum0 = sdi.getIdnum0();

		// This only warns; the run goes on whatever the recalc origin is.
		if (sdi.getRecalcOrigin() != 225) {
			sdi.displayWarning(235);
		}

		// The all-schemes flag is cleared before the loop, so this run consumes it and a later
		// runKernel takes the single-scheme path unless the flag is set again.
		sdi.setRecalcAllSchemes(false);

		// Scheme indexes run from 0 to 8; indexes with no scheme are skipped. The answer is
		// whether every scheme was calculated.
		boolean calculated = true;
		for (int idnum0 = 0; idnum0 < Solar5DataIntegrity.SCHEME_COUNT; idnum0++) {
			if (sdi.isSchemeExisting(idnum0)) {
				sdi.setIdnum0(idnum0);
				sdi.setRecalcBasedOnIdnum();
				// &= evaluates its right side every time, so one failed scheme does not stop the
				// rest: if schemes 0 and 2 exist and 0 fails, 2 still runs and the result is
				// false. If no scheme exists, the result stays true.
				calculated &= runKernelForOneScheme(server, sdi, checkResults);
			}
		}

		sdi.setIdnum0(savedIdnum0);
		return calculated;
	}


	/**
	 * Setup always runs before the kernel; results are post-processed only when the kernel reports
	 * success and checkResults is true.
	 */
	private static boolean runKernelForOneScheme(Solar5Server server, Solar5DataIntegrity sdi, boolean checkResults) {
		sdi.preCalculationSetup();

		final boolean calculated = server.runKernel();

		if (calculated && checkResults) sdi.postCalculationResults();
		return calculated;
	}


	/**
	 * When every scheme is recalculated, results are always checked, whatever checkResults says.
	 * Answers whether the scheme, or every scheme, was calculated.
	 */
	public static boolean runKernel(Solar5Server server, Solar5DataIntegrity sdi, boolean checkResults) {
		if (sdi.getRecalcAllSchemes()) {

			sdi.debugPause("runKernel(): checkResults=" + checkResults);

			return runKernelForAllSchemes(server, sdi, true);
		} else {
			return runKernelForOneScheme(server, sdi, checkResults);
		}
	}


	/**
	 * This form always checks results.
	 */
	public static void runKernel(Solar5Server server, Solar5DataIntegrity sdi) {
		runKernel(server, sdi, true);
	}


	/**
	 * Uses this panel's app server and sdi; the boolean result of the static method is dropped.
	 */
	public void runKernel(boolean checkResults) {
		runKernel(solar5App.getServerRef(), getSDIRef(), checkResults);
	}


	public void runKernel() {
		runKernel(true);
	}


	public final boolean isReadOnly() {
		return _readOnly;
	}


	/**
	 * The four full-screen overrides only forward to the empty implementations in
	 * Solar5ProtoPanel.
	 */
	@Override
	public void windowEnteringFullScreen(Window fullScreenWin_N) {
		super.windowEnteringFullScreen(fullScreenWin_N);
	}

	@Override
	public void windowEnteredFullScreen(Window fullScreenWin_N) {
		super.windowEnteredFullScreen(fullScreenWin_N);
	}

	@Override
	public void windowExitingFullScreen(Window fullScreenWin_N) {
		super.windowExitingFullScreen(fullScreenWin_N);
	}

	@Override
	public void windowExitedFullScreen(Window fullScreenWin_N) {
		super.windowExitedFullScreen(fullScreenWin_N);
	}
}
