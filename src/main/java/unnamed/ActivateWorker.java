package unnamed;

import javax.swing.SwingWorker;

/**
 * Activates the licence of a {@link LicenseDialog} in the background (online, through the licence library);
 * when done, the dialog shows the outcome: its error line tells why when the licence is still not activated.
 */
public class ActivateWorker extends SwingWorker<Boolean, Void> {
	private final LicenseDialog dialog;

	public ActivateWorker(LicenseDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	protected Boolean doInBackground() {
		// Runs off the event thread, because activation goes online.
		dialog.licenseManager.getLicenseManager().activateLicense();
		return dialog.licenseManager.isLicensed();
	}

	@Override
	protected void done() {
		boolean activated = false;
		try {
			// A failure is logged and the licence is treated as not activated.
			activated = get();
		} catch (Exception e) {
			Log.logger.error(Log.describe(e));
		}
		// A single space clears the error line.
		dialog.errorLabel.setText(activated ? " " : dialog.licenseManager.getErrorMessage() + " " + dialog.licenseManager.getStatusText());
		// Continue is enabled whatever the outcome; register depends on the manager.
		dialog.continueButton.setEnabled(true);
		dialog.registerButton.setEnabled(dialog.licenseManager.canRegister());
		dialog.refresh();
	}
}
