package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

/**
 * Opens a popup menu where the mouse asks for one (the platform's popup trigger).
 */
public class PopupTrigger extends MouseAdapter {
	private final JPopupMenu menu;

	public PopupTrigger(JPopupMenu menu) {
		this.menu = menu;
	}

	/**
	 * Checked on both press and release, because the popup trigger comes on press on some
	 * platforms and on release on others.
	 */
	@Override
	public void mousePressed(MouseEvent e) {
		showMenu(e);
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		showMenu(e);
	}

	private void showMenu(MouseEvent e) {
		if (e.isPopupTrigger()) {
			menu.show(e.getComponent(), e.getX(), e.getY());
		}
	}
}
