package unnamed;

import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Window;

import javax.swing.JFrame;

/**
 * Window helpers of the licence part: centring a window, and the licence setup that the licence check at the
 * start opens.
 */
public class WindowHelper {

	private WindowHelper() {
	}

	/** Centres the window on the screen. */
	public static void center(Window window) {
		Point center = GraphicsEnvironment.getLocalGraphicsEnvironment().getCenterPoint();
		// Centre minus half the size: a 400×300 window with screen centre (960, 540) goes to (760,
		// 390). Size the window before calling.
		window.setLocation(center.x - window.getWidth() / 2, center.y - window.getHeight() / 2);
	}

	/**
	 * The licence setup: opens the {@link LicenseDialog} of the context over the frame and waits until it is closed.
	 */
	public static void showSetup(JFrame frame, AppContext context) {
		LicenseDialog dialog = new LicenseDialog(frame, context);
		// The dialog is built every time; it is shown only when the manager needs it.
		if (context.getLicenseManager().needsDialog()) {
			dialog.showRelativeTo(frame);
		}
	}
}
