package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JOptionPane;

/**
 * The help button of a window: shows the window's description, which the button carries as its hint, in a
 * message over the window. The windows' help buttons ActionHandler (EntryEditDialog), ButtonClickHandler
 * (ItemListFrame), InfoDialogListener (ReservationFrame) and OptionAction (OptionDialog) are this one.
 */
abstract class HelpButtonListener implements ActionListener {
	final Component owner;
	private final String title;

	HelpButtonListener(Component owner, String title) {
		this.owner = owner;
		this.title = title;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The text is the hint of the pressed button. The event's source must therefore be a
		// JComponent, or the cast throws.
		String description = ((JComponent) e.getSource()).getToolTipText();
		JOptionPane.showMessageDialog(owner, description, title, JOptionPane.INFORMATION_MESSAGE);
	}
}
