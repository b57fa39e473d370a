package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Checks the path of FilePathPanel again after each key typed in its field.
 */
public class KeyHandler3 extends KeyAdapter {
	private final FilePathPanel panel;

	public KeyHandler3(FilePathPanel panel) {
		this.panel = panel;
	}

	@Override
	public void keyReleased(KeyEvent e) {
		// On release, so the field already holds the typed character.
		panel.refresh();
	}
}
