/*
 * Menu item that mirrors a ToggleBuilder, with its icon chosen by ToggleBuilder.iconFor from the
 * selection state. A single left press passes the inverted selection to toggleHandler and
 * refreshes the item. While ContextMenu2 is disabled, that press is not passed on, and releases
 * never are.
 */
package unnamed;

import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;

final class ToggleMenuItem extends JMenuItem {

	final ToggleBuilder item;

	ToggleMenuItem(ToggleBuilder data) {
		super();
		this.item = data;
		refresh();
	}

	private void refresh() {
		setText(item.getText());
		setSelected(item.isSelected());
		setIcon(ToggleBuilder.iconFor(item.isSelected()));
	}

	@Override
	protected void processMouseEvent(MouseEvent e) {
		boolean disabled = ContextMenu2.isDisabled();

		if (e.getID() == MouseEvent.MOUSE_PRESSED) {
			if (e.getClickCount() == 1 && e.getButton() == MouseEvent.BUTTON1) {
				// The item changes only if the handler updates the builder, since refresh reads
				// the state back from it.
				boolean v = !item.isSelected();
				if (item.toggleHandler != null) {
					item.toggleHandler.accept(Boolean.valueOf(v));
				}
				refresh();
				if (disabled) {
					return;
				}
			}
		}
		if (e.getID() != MouseEvent.MOUSE_RELEASED) {
			super.processMouseEvent(e);
		}

	}

}
