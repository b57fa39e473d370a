package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closing the window of a {@link ModeSelectDialog} cancels it; the edition it was opened with stays.
 */
public class CloseListener extends WindowAdapter {
	private ModeSelectDialog modeDialog;
	private Distribution previous;

	public CloseListener(ModeSelectDialog dialog, Distribution previous) {
		this.modeDialog = dialog;
		this.previous = previous;
	}

	private ImportDialog importDialog;

	/** Closing ImportDialog's window hides it (ImportDialog.close). */
	public CloseListener(ImportDialog dialog) {
		this.importDialog = dialog;
	}

	/** The edition the dialog was opened with. */
	public Distribution getPrevious() {
		// This is null when the listener was made for an ImportDialog.
		return previous;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		// Each constructor sets only one dialog field and the other stays null, so closing acts on
		// just that dialog.
		if (modeDialog != null) {
			modeDialog.cancel();
		}
		if (importDialog != null) {
			importDialog.close();
		}
	}
}
