package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JOptionPane;

/**
 * A click on LocationDialog's info icon shows the details of the chosen project.
 */
class OwnerMouseListener extends MouseAdapter {
	final LocationDialog owner;

	OwnerMouseListener(LocationDialog owner) {
		this.owner = owner;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		// When no project is chosen, the click does nothing.
		if (owner.getProject() != null) {
			JOptionPane.showMessageDialog(owner, DetailToolTip.buildHtml(owner.getProject()));
		}
	}
}
