package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.JScrollPane;

/**
 * The radar view button of CalendarFrame's toolbar (extended edition): opens a window with a calendar view
 * around the clock's time (its days start at the clock's day), which the frame's clock keeps drawing.
 */
class RadarViewAction extends CalendarToolbarAction {
	private static final long serialVersionUID = 1L;

	RadarViewAction(CalendarFrame owner, String name, CalendarFrame frame) {
		super(owner, name, frame);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		TimeMapper view = new TimeMapper(owner);
		// The new view starts at the clock's time at the moment of the click.
		view.getCalendar().setTime(owner.getRefreshTask().getTime());
		JScrollPane scroll = new JScrollPane(view);
		showView(view, scroll);
	}
}
