package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

/**
 * The progress of one long job (title, message, share done), shown by its {@link Host}. The job may report
 * from any thread; the display follows on the Swing thread.
 */
public class ProgressAdvisor {
	private final Host host;
	private final JPanel panel = new JPanel(new BorderLayout(0, 6));
	private final JLabel messageLabel = new JLabel(" ");
	private final JProgressBar bar = new JProgressBar(0, 100);
	private String title = "";
	private String message = "";
	private float progress;
	private boolean started;

	public ProgressAdvisor(Host host) {
		this.host = host;
		panel.setBorder(new EmptyBorder(10, 10, 10, 10));
		bar.setPreferredSize(new Dimension(300, 18));
		panel.add(messageLabel, BorderLayout.NORTH);
		panel.add(bar, BorderLayout.CENTER);
	}

	public Host getHost() {
		return host;
	}

	public void setTitle(String title) {
		// Only stored; nothing in this class shows the title.
		this.title = title == null ? "" : title;
	}

	public String getTitle() {
		return title;
	}

	public void setMessage(String message) {
		this.message = message == null ? "" : message;
		// A space for an empty message keeps the label's height. The field is read when the Swing
		// thread runs, so a newer message may show instead.
		SwingUtilities.invokeLater(() -> messageLabel.setText(this.message.isEmpty() ? " " : this.message));
	}

	public String getMessage() {
		return message;
	}

	/** Sets the share done, from 0 to 1. */
	public void setProgress(float progress) {
		// Clamped to 0..1. Example: 1.37 shows 100 percent, 0.456 shows 46.
		this.progress = Math.max(0f, Math.min(1f, progress));
		// Worked out now, so each call's own value reaches the Swing thread.
		final int percent = Math.round(this.progress * 100);
		SwingUtilities.invokeLater(() -> bar.setValue(percent));
	}

	public float getProgress() {
		return progress;
	}

	/** The job starts: the share done goes back to 0. */
	public void start() {
		// Nothing here resets started.
		started = true;
		setProgress(0f);
	}

	public boolean isStarted() {
		return started;
	}

	/** The display of the progress. */
	JPanel getPanel() {
		return panel;
	}
}
