/*
 * Shows a clock's time in a window with two toggle buttons that switch its mode. A Swing timer,
 * run only while the window is visible, refreshes the label every 250 ms and resets both buttons
 * from the clock's play flag, so changes made elsewhere show within a quarter second.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.text.DateFormat;

import javax.swing.AbstractAction;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.Timer;
import javax.swing.WindowConstants;

/**
 * The window of the planning frame's clock ({@link UnitListener}): the first mode button stops the clock
 * (SelectModeAction), the second one plays it, and a label shows the clock's time.
 */
public class UnitTimerFrame extends JFrame {
	private static final long serialVersionUID = 1L;

	final UnitListener listener;
	final CalendarFrame owner;
	final JToggleButton firstModeButton;
	final JToggleButton secondModeButton;
	final JLabel timeLabel = new JLabel();
	private final Timer labelTimer;

	public UnitTimerFrame(UnitListener listener, CalendarFrame owner, String title) {
		super(title);
		this.listener = listener;
		this.owner = owner;
		// Closing only hides the window, and setVisible(false) then stops the refresh timer.
		setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
		firstModeButton = new JToggleButton(new SelectModeAction(this, ""));
		secondModeButton = new JToggleButton(new AbstractAction("") {
			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(ActionEvent e) {
				// Starts the clock playing; the buttons are set by hand so they show this at once,
				// not at the next refresh.
				if (UnitTimerFrame.this.listener != null) {
					UnitTimerFrame.this.listener.setFirstActive(true);
				}
				firstModeButton.setSelected(false);
				secondModeButton.setSelected(true);
			}
		});
		// A starting choice only; updateTime below resets both buttons from the clock.
		firstModeButton.setSelected(true);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
		buttons.add(firstModeButton);
		buttons.add(secondModeButton);
		getContentPane().add(buttons, BorderLayout.NORTH);
		getContentPane().add(timeLabel, BorderLayout.CENTER);
		labelTimer = new Timer(250, e -> updateTime());
		// Filled before pack so the window is sized to a real time text.
		updateTime();
		pack();
	}

	/** Shows the clock's time, and keeps the mode buttons in step with it. */
	void updateTime() {
		if (listener == null) {
			return;
		}
		timeLabel.setText(DateFormat.getDateTimeInstance().format(listener.getTime()));
		// Exactly one stays selected: the first while the clock doesn't play, the second while it
		// does.
		firstModeButton.setSelected(!listener.isFirstActive());
		secondModeButton.setSelected(listener.isFirstActive());
	}

	@Override
	public void setVisible(boolean visible) {
		if (visible) {
			labelTimer.start();
		} else {
			labelTimer.stop();
		}
		super.setVisible(visible);
	}
}
