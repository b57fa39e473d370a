package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closes ExportDialog's window the way its cancel button does.
 */
public class FrameCloseListener extends WindowAdapter {
	private final ExportDialog dialog;

	public FrameCloseListener(ExportDialog dialog) {
		this.dialog = dialog;
	}

	/**
	 * Called when the user asks to close the window from its title bar or window menu.
	 */
	@Override
	public void windowClosing(WindowEvent e) {
		dialog.closeDialog();
	}
}
