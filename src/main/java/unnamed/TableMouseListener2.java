package unnamed;

import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

/**
 * Hands the mouse clicks of an editor's table to the editor window, which
 * listens to the mouse itself (ItemListFrame).
 */
class TableMouseListener2 extends MouseAdapter {
	final Window owner;

	TableMouseListener2(Window owner) {
		this.owner = owner;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		// If the window doesn't listen to the mouse, the click is dropped.
		if (owner instanceof MouseListener) {
			((MouseListener) owner).mouseClicked(e);
		}
	}
}
