package unnamed;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Selects the text of the key field of a {@link ConnectDialog} when it gets the focus, so a key typed or
 * pasted in replaces it.
 */
public class FieldFocusListener extends FocusAdapter {
	private final ConnectDialog dialog;

	public FieldFocusListener(ConnectDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void focusGained(FocusEvent e) {
		// Reads keyField from the dialog at each event, so the field the dialog holds at that
		// moment gets selected.
		dialog.keyField.selectAll();
	}
}
