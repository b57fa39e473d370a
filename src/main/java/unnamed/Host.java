package unnamed;

import java.awt.BorderLayout;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * The owner of the progress displays of an application's long jobs: each shown {@link ProgressAdvisor} gets a
 * small window of its own over the application's main window, until it is hidden again.
 */
public class Host {
	/** The largest size of a message's text in the message list. */
	public static java.awt.Dimension maxSize = new java.awt.Dimension(400, 200);

	private final AppHost application;
	/**
	 * Read and written only on the event thread, in the tasks below.
	 */
	private final Map<ProgressAdvisor, JDialog> shown = new HashMap<>();

	public Host(AppHost application) {
		this.application = application;
	}

	/** Shows the advisor's progress in a window of its own. */
	public void showProgress(ProgressAdvisor advisor) {
		// The check runs on the event thread in queue order. An advisor shown twice before the
		// first task runs still gets only one window.
		SwingUtilities.invokeLater(() -> {
			if (shown.containsKey(advisor)) {
				return;
			}
			// Without an application the window has no owner.
			JDialog dialog = new JDialog(application == null ? null : application.getMainFrame());
			dialog.setTitle(advisor.getTitle());
			// The user cannot close the window; only hideProgress disposes of it.
			dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
			dialog.getContentPane().add(advisor.getPanel(), BorderLayout.CENTER);
			dialog.pack();
			dialog.setLocationRelativeTo(dialog.getOwner());
			dialog.setVisible(true);
			shown.put(advisor, dialog);
		});
	}

	/** Closes the advisor's window. */
	public void hideProgress(ProgressAdvisor advisor) {
		SwingUtilities.invokeLater(() -> {
			JDialog dialog = shown.remove(advisor);
			if (dialog != null) {
				dialog.dispose();
			}
		});
	}

	/** Whether the advisor's progress is shown now. */
	public boolean isShown(ProgressAdvisor advisor) {
		// The map is filled by a queued task, so this stays false for a moment after showProgress.
		return shown.containsKey(advisor);
	}

	// The details bar's side: the bar that shows the progress of long jobs in it.
	private static Host instance;
	private final javax.swing.JPanel component = new javax.swing.JPanel(new BorderLayout());
	private java.awt.Container attached;
	private AppContext3 context;

	/** The running application's host, or one of its own when no application runs. */
	public static Host getInstance() {
		AppContext3 current = AppContext3.getCurrent();
		// A current context owned by a Host wins. Otherwise one shared host without an application
		// is made on the first call and kept.
		if (current != null && current.getOwner() instanceof Host) {
			return (Host) current.getOwner();
		}
		if (instance == null) {
			instance = new Host(null);
		}
		return instance;
	}

	/** Keeps the bar this host's component is shown in. */
	public void attach(java.awt.Container bar) {
		this.attached = bar;
	}

	public java.awt.Container getAttached() {
		return attached;
	}

	public void setContext(AppContext3 context) {
		this.context = context;
	}

	public AppContext3 getContext() {
		return context;
	}

	/** The component that goes in the details bar. */
	public javax.swing.JComponent getComponent() {
		return component;
	}
}
