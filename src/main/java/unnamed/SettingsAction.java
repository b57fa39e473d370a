package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * The settings button of CalendarFrame's toolbar: opens the option flags dialog
 * (SettingsDialog) over the frame.
 */
class SettingsAction extends AbstractAction {
	private static final long serialVersionUID = 1L;

	final CalendarFrame owner;

	SettingsAction(CalendarFrame owner, String name) {
		super(name);
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// A new dialog on each press, disposed as soon as setVisible returns.
		SettingsDialog dialog = new SettingsDialog(owner);
		dialog.setLocationRelativeTo(owner);
		dialog.setVisible(true);
		dialog.dispose();
	}
}
