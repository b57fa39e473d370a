package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.WindowConstants;

/**
 * The radar view button of CalendarFrame's toolbar (extended edition): opens a window with a calendar view
 * around the clock's time (its days start at the clock's day), which the frame's clock keeps drawing.
 */
class RadarViewAction extends AbstractAction {
	private static final long serialVersionUID = 1L;

	final CalendarFrame owner;
	final CalendarFrame frame;

	RadarViewAction(CalendarFrame owner, String name, CalendarFrame frame) {
		super(name);
		this.owner = owner;
		this.frame = frame;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		TimeMapper view = new TimeMapper(owner);
		view.getCalendar().setTime(owner.getRefreshTask().getTime());
		JScrollPane scroll = new JScrollPane(view);
		view.setScrollPane(scroll);
		view.setPreferredSize(new java.awt.Dimension(owner.getWidth(), view.computeHeight()));
		owner.getRefreshTask().addListener(view);
		JFrame window = new JFrame(owner.getTitle());
		window.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		window.getContentPane().add(scroll);
		window.pack();
		window.setLocationRelativeTo(frame);
		window.setVisible(true);
	}
}
