package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Keys of the step-transform widget's number field: moving the caret (left, right, home, end)
 * sets the spinner's step to the digit at the caret; page up and page down apply one step
 * forward or back.
 */
public class KeyHandler2 extends KeyAdapter {
	private final TransformPanel panel;

	public KeyHandler2(TransformPanel panel) {
		this.panel = panel;
	}

	@Override
	public void keyReleased(KeyEvent e) {
		// On release, so the caret has already moved when the step is taken from it.
		switch (e.getKeyCode()) {
		case KeyEvent.VK_LEFT:
		case KeyEvent.VK_RIGHT:
		case KeyEvent.VK_HOME:
		case KeyEvent.VK_END:
			panel.updateStepSize();
			break;
		case KeyEvent.VK_PAGE_UP:
			panel.applyStep(1);
			break;
		case KeyEvent.VK_PAGE_DOWN:
			panel.applyStep(-1);
			break;
		// Other keys, digits included, leave the step as it was.
		default:
			break;
		}
	}
}
