package unnamed;

import java.awt.event.ActionEvent;
import java.text.DateFormat;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

/**
 * The report button of CalendarFrame's toolbar: reports the plan: the span of its timelines, and the number
 * of entries of each tab's table.
 */
class ReportAction extends AbstractAction {
	private static final long serialVersionUID = 1L;

	final CalendarFrame owner;

	ReportAction(CalendarFrame owner, String name) {
		super(name);
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The frame is the parent, so the dialog is placed over it and blocks it until closed.
		JOptionPane.showMessageDialog(owner, report(owner.getController(), owner.getTabs()), owner.getTitle(),
				JOptionPane.INFORMATION_MESSAGE);
	}

	/** The report's text: the span, then a line for each tab with a table: its title and its entry count. */
	static String report(AppContext4 controller, javax.swing.JTabbedPane tabs) {
		// Uses the default locale and style, so the span reads differently from machine to
		// machine.
		DateFormat format = DateFormat.getDateTimeInstance();
		StringBuilder text = new StringBuilder();
		text.append(format.format(controller.getStartTime().getTime())).append(" - ")
				.append(format.format(controller.getEndTime().getTime())).append('\n');
		for (int i = 0; i < tabs.getTabCount(); i++) {
			javax.swing.JTable table = ExportListAction.findTable(tabs.getComponentAt(i));
			// A tab with no MainTreeTable in it gets no line, and neither does one where findTable
			// gives null, since instanceof is false for null.
			if (table instanceof MainTreeTable) {
				text.append(tabs.getTitleAt(i)).append(": ")
						.append(((MainTreeTable) table).getEntries().size()).append('\n');
			}
		}
		return text.toString();
	}
}
