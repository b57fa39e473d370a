package unnamed;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

/**
 * Drags the undecorated splash window (AboutFrame) with the mouse, from the point where
 * MouseHandler saw the press.
 */
public class MouseMotionHandler extends MouseMotionAdapter {
	private final AboutFrame frame;

	public MouseMotionHandler(AboutFrame frame) {
		this.frame = frame;
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		Point origin = AboutFrame.dragOrigin;
		// The origin is null before any press and after a release; the window then stays put.
		if (origin != null) {
			Point location = e.getLocationOnScreen();
			// This keeps the grabbed spot under the cursor: a press at (10, 5) and a cursor at
			// screen (300, 200) put the window at (290, 195).
			frame.setLocation(location.x - origin.x, location.y - origin.y);
		}
	}
}
