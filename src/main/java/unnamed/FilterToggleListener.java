package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.JPanel;

/**
 * The "whole time" box of {@link ReservationFrame}: while it is ticked the
 * track needs no times, so the panel with the start and end buttons is taken
 * out of the box's panel; unticked, the panel is put in after the box.
 */
class FilterToggleListener implements ActionListener {
	final Component owner;
	private final JPanel panel;

	FilterToggleListener(Component owner, JPanel panel) {
		this.owner = owner;
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		AbstractButton box = (AbstractButton) e.getSource();
		Container parent = box.getParent();
		if (box.isSelected()) {
			// Removing a panel that is not in parent does nothing, so repeated ticks are harmless.
			parent.remove(panel);
		} else if (panel.getParent() != parent) {
			int index = 0;
			// The box is the event source inside parent, so the search finds it before running out
			// of components.
			while (parent.getComponent(index) != box) {
				index++;
			}
			// Placed right after the box, where it was before.
			parent.add(panel, index + 1);
		}
		parent.revalidate();
		owner.repaint();
	}
}
