package unnamed;

/**
 * Enables the OK button of a {@link ConnectDialog} while its key field holds a key (text that is not blank).
 */
public class FieldTextListener extends DocumentChangeListener {
	public FieldTextListener(ConnectDialog dialog) {
		super(() -> changed(dialog));
	}

	private static void changed(ConnectDialog dialog) {
		if (dialog.okButton != null) {
			// Whitespace-only text such as "  " leaves the button off; while okButton is null,
			// nothing is changed.
			dialog.okButton.setEnabled(!dialog.keyField.getText().trim().isEmpty());
		}
	}
}
