package unnamed;

import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

/**
 * The mouse on a window of the program. A click is handed to the window when it listens to
 * the mouse itself (EntryListFrame's table). On the undecorated splash window (AboutFrame) a
 * press starts dragging the window (MouseMotionHandler moves it) and a release ends it.
 */
class MouseHandler extends MouseAdapter {
	final Window owner;

	MouseHandler(Window owner) {
		this.owner = owner;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		// A click is passed on only when the window itself is a MouseListener.
		if (owner instanceof MouseListener) {
			((MouseListener) owner).mouseClicked(e);
		}
	}

	@Override
	public void mousePressed(MouseEvent e) {
		if (owner instanceof AboutFrame) {
			// The press point is relative to the window, and it is kept in a static field that
			// MouseMotionHandler reads.
			AboutFrame.dragOrigin = e.getPoint();
		}
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		if (owner instanceof AboutFrame) {
			// With the origin cleared, later drags no longer move the window.
			AboutFrame.dragOrigin = null;
		}
	}
}
