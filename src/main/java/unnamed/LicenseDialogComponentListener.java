package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Brings a {@link LicenseDialog} up to date each time it is shown.
 */
public class LicenseDialogComponentListener extends ComponentAdapter {
	private final LicenseDialog dialog;

	public LicenseDialogComponentListener(LicenseDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void componentShown(ComponentEvent e) {
		// Runs on every showing of the dialog, not only the first.
		dialog.refresh();
	}
}
