package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;

/**
 * The "enable" box of the clip editor ({@link ItemEditPanel}): while it is ticked the fields of
 * the editor's form panel can be used; unticked they are off.
 */
class EnableCheckBoxListener implements ActionListener {
	final ItemEditPanel owner;

	EnableCheckBoxListener(ItemEditPanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		boolean enabled = ((AbstractButton) e.getSource()).isSelected();
		// When there is no form panel yet, there is nothing to switch.
		if (owner.formPanel == null) {
			return;
		}
		// Only the form panel's direct children are switched; nested components keep their own
		// state.
		for (Component c : owner.formPanel.getComponents()) {
			c.setEnabled(enabled);
		}
		owner.formPanel.repaint();
	}
}
