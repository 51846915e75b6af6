/*
 * Base panel that holds the app and data-integrity references and forwards task scheduling,
 * dialogs, navigation and menu actions to Solar5App or its server. While the panel is displayed, a
 * window focus listener sits on its top-level window. addNotify registers it, and removeNotify
 * takes it off that same window. Each focus event is logged and handed to the overridable
 * windowGainedFocus or windowLostFocus hook. Subclasses must supply next(); recalc, back,
 * canClose, the timer hooks and the full-screen hooks have empty bodies or fixed answers.
 */
package solar5.panels.utils;

import heed.logging.Logger;

import java.awt.LayoutManager;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

import javax.swing.Icon;

import solar5.Solar5App;

public abstract class Solar5ProtoPanel extends PropertiedPanel {

	protected final Solar5App solar5App;
	protected final Solar5DataIntegrity sdi;
	/**
	 * Made once per panel, so removeNotify removes the same instance that addNotify added.
	 */
	private final WindowFocusListener windowFocusListener;
	/**
	 * The window the listener was registered on, kept so that removeNotify unregisters from that
	 * window rather than looking the ancestor up again.
	 */
	private Window topLevelAncestor;


	protected final Solar5App getSolar5AppRef() {
		return solar5App;
	}

	protected final Solar5DataIntegrity getSDIRef() {
		return sdi;
	}


	/**
	 * The scheduling helpers are static and pass straight through to the matching Solar5App
	 * statics, with or without an id.
	 */
	protected static final void execute(String id, Runnable runnable) {
		Solar5App.execute(id, runnable);
	}


	protected static final void execute(Runnable runnable) {
		Solar5App.execute(runnable);
	}


	protected static final void executeSerially(String id, Runnable runnable) {
		Solar5App.executeSerially(id, runnable);
	}


	protected static final void executeSerially(Runnable runnable) {
		Solar5App.executeSerially(runnable);
	}


	protected static final void invokeOnEventDispatchThread(String id, Runnable runnable) {
		Solar5App.invokeOnEventDispatchThread(id, runnable);
	}


	protected static final void invokeOnEventDispatchThread(Runnable runnable) {
		Solar5App.invokeOnEventDispatchThread(runnable);
	}


	/**
	 * The dialog helpers go through this panel's Solar5App instance and return whatever it
	 * returns.
	 */
	protected final boolean showMessageDialog(Object message, String title, int messageType) {
		return solar5App.showMessageDialog(message, title, messageType);
	}

	protected final boolean showMessageDialog(Object message) {
		return solar5App.showMessageDialog(message);
	}


	protected final boolean showPlainMessageDialog(Object message, String title) {
		return solar5App.showPlainMessageDialog(message, title);
	}


	protected final boolean showInformationMessageDialog(Object message, String title) {
		return solar5App.showInformationMessageDialog(message, title);
	}


	protected final boolean showWarningMessageDialog(Object message, String title) {
		return solar5App.showWarningMessageDialog(message, title);
	}


	protected final boolean showErrorMessageDialog(Object message, String title) {
		return solar5App.showErrorMessageDialog(message, title);
	}


	protected final int showConfirmDialog(Object message, String title, int optionType, int messageType) {
		return solar5App.showConfirmDialog(message, title, optionType, messageType);
	}


	protected final int showConfirmYesNoDialog(Object message, String title) {
		return solar5App.showConfirmYesNoDialog(message, title);
	}


	protected final Object showInputDialog(Object message, String title, int messageType, Icon icon, Object[] selectionValues, Object initialSelectionValue) {
		return solar5App.showInputDialog(message, title, messageType, icon, selectionValues, initialSelectionValue);
	}


	/**
	 * Runs the three-argument constructor first, then sets the layout; setLayout is final here, so
	 * this call during construction cannot reach a subclass override.
	 */
	protected Solar5ProtoPanel(LayoutManager layout, String screen, Solar5App sol5App, Solar5DataIntegrity sdi) {
		this(screen, sol5App, sdi);

		setLayout(layout);

		Logger.finer("-------------------------- Solar5ProtoPanel() [" + screen + "]");
	}


	public Solar5ProtoPanel(String screen, Solar5App solar5App, Solar5DataIntegrity sdi) {
		super(screen);

		this.solar5App = solar5App;
		this.sdi = sdi;

		// The listener logs the screen, the opposite window and the state change at finest level,
		// then calls this panel's hook, which subclasses override to react to focus changes.
		windowFocusListener = new WindowFocusListener() {

			@Override
			public void windowGainedFocus(WindowEvent evt) {
				Logger.finest("screen: " + screen);
				Logger.finest("oppositeWindow: " + evt.getOppositeWindow());
				Logger.finest("oldState: " + evt.getOldState() + ", newState: " + evt.getNewState());

				Solar5ProtoPanel.this.windowGainedFocus();
			}


			@Override
			public void windowLostFocus(WindowEvent evt) {
				Logger.finest("screen: " + screen);
				Logger.finest("oppositeWindow: " + evt.getOppositeWindow());
				Logger.finest("oldState: " + evt.getOldState() + ", newState: " + evt.getNewState());

				Solar5ProtoPanel.this.windowLostFocus();
			}

		};
	}


	@Override
	public final void setLayout(LayoutManager layout) {
		super.setLayout(layout);
	}

	/**
	 * The ancestor is read after super.addNotify() and cast to Window, so the panel must be inside
	 * a Window when it is displayed; a null ancestor would fail on the next line.
	 */
	@Override
	public void addNotify() {
		super.addNotify();

		topLevelAncestor = (Window)getTopLevelAncestor();
		topLevelAncestor.addWindowFocusListener(windowFocusListener);
	}


	/**
	 * Unregisters from the stored window, the one used in addNotify.
	 */
	@Override
	public void removeNotify() {
		super.removeNotify();

		topLevelAncestor.removeWindowFocusListener(windowFocusListener);
	}


	protected void windowGainedFocus() {}


	protected void windowLostFocus() {}


	public void loadUserData() {
		solar5App.getServerRef().loadUserData();
	}


	protected void doClick(int number) {
		solar5App.doClick(number);
	}


	protected void doBackNoPop() {
		solar5App.doBackNoPop();
	}


	protected void menuClick(int number) {
		solar5App.menuClick(number);
	}


	protected void menuCalcAndReturn() {
		solar5App.menuCalcAndReturn();
	}


	protected void menuCalcAndReturn(int screen) {
		solar5App.menuCalcAndReturn(screen);
	}


	protected void resetExitCondition() {
		solar5App.resetExitCondition();
	}


	/**
	 * By default recalc and back return false and canClose returns true; subclasses override
	 * these.
	 */
	public boolean recalc() {
		return false;
	}


	public abstract boolean next();


	public boolean back() {
		return false;
	}


	public boolean canClose() {
		return true;
	}


	public void stopTimers() {}


	public void restartTimers() {}


	public void windowEnteringFullScreen(Window fullScreenWin_N) {}


	public void windowEnteredFullScreen(Window fullScreenWin_N) {}


	public void windowExitingFullScreen(Window fullScreenWin_N) {}


	public void windowExitedFullScreen(Window fullScreenWin_N) {}

}
