/*
 * Shows the station editor's description in an information dialog, under the given title, each
 * time the action fires.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

/**
 * The help button of {@link StationEditor}: shows the editor's description.
 */
class Placeholder implements ActionListener {
	final StationEditor owner;
	private final String title;

	Placeholder(StationEditor owner, String title) {
		this.owner = owner;
		this.title = title;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The description is fetched on every click, and the editor is also the dialog's parent.
		JOptionPane.showMessageDialog(owner, owner.buildDescription(), title, JOptionPane.INFORMATION_MESSAGE);
	}
}
