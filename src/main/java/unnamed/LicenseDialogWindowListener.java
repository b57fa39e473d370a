package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closing the window of a {@link LicenseDialog} dismisses it, like its close button.
 */
public class LicenseDialogWindowListener extends WindowAdapter {
	private final LicenseDialog dialog;

	public LicenseDialogWindowListener(LicenseDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		// windowClosing comes before the window is closed, so dismiss decides what the close does.
		dialog.dismiss();
	}
}
