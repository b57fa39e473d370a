package unnamed;

import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.WindowConstants;

/**
 * The model view button of CalendarFrame's toolbar (extended edition): opens a window with a timeline of all
 * the controller's groups, which the frame's clock keeps drawing.
 */
class ModelViewAction extends AbstractAction {
	private static final long serialVersionUID = 1L;

	final CalendarFrame owner;
	final CalendarFrame frame;

	ModelViewAction(CalendarFrame owner, String name, CalendarFrame frame) {
		super(name);
		this.owner = owner;
		this.frame = frame;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		TimelinePanel view = new TimelinePanel(owner, null);
		view.alignTo(owner.getController().getStartTime(), PeriodType.DAILY, 0);
		JScrollPane scroll = new JScrollPane(view);
		scroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		view.setScrollPane(scroll);
		view.setPreferredSize(new Dimension(owner.getWidth(), view.computeHeight()));
		owner.getRefreshTask().addListener(view);
		JFrame window = new JFrame(owner.getTitle());
		window.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		window.getContentPane().add(scroll);
		window.pack();
		window.setLocationRelativeTo(frame);
		window.setVisible(true);
	}
}
