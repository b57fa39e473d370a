package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

/**
 * The help button of CalendarFrame: shows the help of the chosen tab (CalendarFrame.buildSummary).
 */
class HelpAction extends AbstractAction {
	private static final long serialVersionUID = 1L;

	final CalendarFrame owner;

	HelpAction(CalendarFrame owner, String name) {
		super(name);
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The summary is built on each press, so it follows the tab chosen at that moment. The
		// frame's title heads the message.
		JOptionPane.showMessageDialog(owner, owner.buildSummary(), owner.getTitle(), JOptionPane.INFORMATION_MESSAGE);
	}
}
