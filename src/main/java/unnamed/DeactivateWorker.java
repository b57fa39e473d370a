package unnamed;

import java.io.File;

import javax.swing.SwingWorker;

import org.apache.commons.io.FileUtils;

/**
 * Deactivates the licence of a {@link LicenseDialog} in the background: the licence files of the licence
 * folder are removed and the licence is dropped; when done, the dialog shows the new state.
 */
public class DeactivateWorker extends SwingWorker<Void, Void> {
	private final LicenseDialog dialog;

	public DeactivateWorker(LicenseDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	protected Void doInBackground() {
		CheckRunner runner = dialog.licenseManager;
		File backup = runner.getLicenseFile(true);
		File output = runner.getLicenseFile(false);
		// Both the backup and the main licence file are removed; deleteQuietly ignores missing
		// files and failures.
		FileUtils.deleteQuietly(backup);
		FileUtils.deleteQuietly(output);
		runner.getLicenseManager().setLicense(null);
		return null;
	}

	@Override
	protected void done() {
		try {
			get();
			// A blank rather than an empty text, so the label keeps its height.
			dialog.errorLabel.setText(" ");
		} catch (Exception e) {
			Log.logger.error(Log.describe(e));
			dialog.errorLabel.setText(String.valueOf(e.getMessage()));
		}
		// done() runs on the event thread, so the Swing components can be changed here.
		dialog.continueButton.setEnabled(true);
		dialog.registerButton.setEnabled(dialog.licenseManager.canRegister());
		dialog.refresh();
	}
}
