/*
 * Holds one Solar5ProtoPanel at a time in its CENTER and swaps in another on the event dispatch
 * thread, waiting until the swap and revalidation are done.
 */
package solar5.panels.utils;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.lang.reflect.InvocationTargetException;

import javax.swing.JPanel;

import solar5.Logger;

public class Solar5ReplaceableContentPanel extends JPanel {

	/**
	 * volatile, so getContent() called on any thread sees the panel that was set on the event
	 * dispatch thread.
	 */
	private volatile Solar5ProtoPanel content;

	private void setContent(Solar5ProtoPanel content) {
		this.content = content;
	}

	protected Solar5ProtoPanel getContent() {
		return content;
	}


	public Solar5ReplaceableContentPanel() {
		super(new BorderLayout());
	}

	/**
	 * Blocks until the swap has run, so it must not be called on the event dispatch thread, where
	 * invokeAndWait throws. An interrupt restores the interrupt flag and returns, possibly without
	 * swapping; a failure inside the swap is rethrown as a RuntimeException.
	 */
	public void replaceContentWith(final Solar5ProtoPanel newContent) {

		try {
			EventQueue.invokeAndWait(new Runnable() {

				@Override
				public void run() {
					Logger.entering("<WILL removeAll(): componentCount: {0}>", getComponentCount());

					setContent(newContent);
					removeAll();

					Logger.finer("DID removeAll(): componentCount: {0}", getComponentCount());

					add(newContent, BorderLayout.CENTER);

					Logger.finer("WILL revalidate");

					revalidate();

					Logger.finer("DID revalidate");
					Logger.exiting();
				}

			});
		} catch (InterruptedException ex) {
			Logger.throwing(ex);
			Thread.currentThread().interrupt();
		} catch (InvocationTargetException ex) {
			Logger.throwing(ex);
			Logger.printStackTrace(ex);
			throw new RuntimeException(ex);
		}

	}

}
