package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Hands the mouse events of {@link StationEditor}'s table to the editor.
 */
class TableMouseHandler extends MouseAdapter {
	final StationEditor owner;

	TableMouseHandler(StationEditor owner) {
		this.owner = owner;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		// Every click is forwarded, whatever its button or click count.
		owner.mouseClicked(e);
	}
}
