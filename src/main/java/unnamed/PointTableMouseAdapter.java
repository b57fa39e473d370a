package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

/**
 * Hands the mouse clicks of the sequence editor's points table to the editor, which
 * listens to the mouse itself ({@link OptionDialog}).
 */
class PointTableMouseAdapter extends MouseAdapter {
	final SequenceEditDialog owner;

	PointTableMouseAdapter(SequenceEditDialog owner) {
		this.owner = owner;
	}

	/**
	 * The cast throws ClassCastException unless the editor also implements MouseListener.
	 */
	@Override
	public void mouseClicked(MouseEvent e) {
		((MouseListener) owner).mouseClicked(e);
	}
}
