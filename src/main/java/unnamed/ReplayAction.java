package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * The replay button of CalendarFrame's toolbar: sets the frame's clock back to the start of its span, plays it,
 * and shows the clock's window (UnitTimerFrame).
 */
class ReplayAction extends AbstractAction {
	private static final long serialVersionUID = 1L;

	final CalendarFrame owner;
	final CalendarFrame frame;

	ReplayAction(CalendarFrame owner, String name, CalendarFrame frame) {
		super(name);
		this.owner = owner;
		this.frame = frame;
	}

	/** Sets the clock back to the start of its span and plays it. */
	static void replay(UnitListener clock) {
		// Both the time and the focus go back to the span's start.
		clock.setTime(clock.getStart().getTime());
		clock.setFocus(clock.getStart().getTime());
		clock.setFirstActive(true);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		replay(owner.getRefreshTask());
		// Without a clock window only the clock is reset.
		if (owner.updateTask != null) {
			// The window is placed by the frame, which may differ from the owner.
			owner.updateTask.setLocationRelativeTo(frame);
			owner.updateTask.setVisible(true);
		}
	}
}
