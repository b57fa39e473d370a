package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

/**
 * The box of the sequence editor ({@link SequenceEditDialog}) that shows or hides the
 * position panel (the editor's cameraPanel) in the transform panel: each click puts it in
 * or takes it out.
 */
class PositionToggleListener implements ActionListener {
	final SequenceEditDialog owner;
	private final JPanel panel;

	PositionToggleListener(SequenceEditDialog owner, JPanel panel) {
		this.owner = owner;
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// No position panel yet: the click does nothing.
		if (owner.cameraPanel == null) {
			return;
		}
		if (owner.cameraPanel.getParent() == panel) {
			panel.remove(owner.cameraPanel);
		} else {
			panel.add(owner.cameraPanel);
		}
		// Revalidate after adding or removing, or the layout keeps the old children; the repaint
		// then shows the change.
		panel.revalidate();
		owner.repaint();
	}
}
