package unnamed;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Enables the OK button of a {@link ConnectDialog} while its key field holds a key (text that is not blank).
 */
public class FieldTextListener implements DocumentListener {
	private final ConnectDialog dialog;

	public FieldTextListener(ConnectDialog dialog) {
		this.dialog = dialog;
	}

	private void changed() {
		if (dialog.okButton != null) {
			dialog.okButton.setEnabled(!dialog.keyField.getText().trim().isEmpty());
		}
	}

	@Override
	public void insertUpdate(DocumentEvent e) {
		changed();
	}

	@Override
	public void removeUpdate(DocumentEvent e) {
		changed();
	}

	@Override
	public void changedUpdate(DocumentEvent e) {
		changed();
	}
}
