/*
 * Menu item that mirrors a ToggleBuilder. A single left press passes the inverted selection to
 * toggleHandler, then re-reads the icon, selection and text from the builder. When ContextMenu2 is
 * not enabled, that press is not passed on. Releases are never passed to the superclass.
 */
package unnamed;

import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;

final class StatefulMenuItem extends JMenuItem {

	final ToggleBuilder item;

	StatefulMenuItem(ToggleBuilder data) {
		super();
		this.item = data;
		setIcon(data.getIcon());
		setText(data.getText());
	}

	@Override
	protected void processMouseEvent(MouseEvent e) {
		boolean enabled = ContextMenu2.isEnabled();

		if (e.getID() == MouseEvent.MOUSE_PRESSED) {
			if (e.getClickCount() == 1 && e.getButton() == MouseEvent.BUTTON1) {
				boolean b = !item.isSelected();
				if (item.toggleHandler != null) {
					item.toggleHandler.accept(Boolean.valueOf(b));
				}
				setIcon(item.getIcon());
				setSelected(item.isSelected());
				setText(item.getText());
				if (!enabled) {
					return;
				}
			}
		}
		if (e.getID() != MouseEvent.MOUSE_RELEASED) {
			super.processMouseEvent(e);
		}
	}

}
