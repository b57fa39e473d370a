package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

/**
 * The model view button of CalendarFrame's toolbar (extended edition): opens a window with a timeline of all
 * the controller's groups, which the frame's clock keeps drawing.
 */
class ModelViewAction extends CalendarToolbarAction {
	private static final long serialVersionUID = 1L;

	ModelViewAction(CalendarFrame owner, String name, CalendarFrame frame) {
		super(owner, name, frame);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The view is made before the scroll pane so it can be aligned first and then wrapped.
		TimelinePanel view = new TimelinePanel(owner, null);
		// The timeline starts at the controller's start time, with a daily period.
		view.alignTo(owner.getController().getStartTime(), PeriodType.DAILY, 0);
		JScrollPane scroll = new JScrollPane(view);
		// Only a vertical scroll bar is ever shown.
		scroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		showView(view, scroll);
	}
}
