/*
 * Each document event, whether an insert, a removal or an attribute change, calls the owning
 * ImportDialog's importSelected, so the dialog's work reruns after every edit of the field's text.
 */
package unnamed;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Reloads ImportDialog's table when the custom project name is edited.
 */
class NameFieldListener implements DocumentListener {
	final ImportDialog owner;

	NameFieldListener(ImportDialog owner) {
		this.owner = owner;
	}

	@Override
	public void insertUpdate(DocumentEvent e) {
		owner.importSelected();
	}

	@Override
	public void removeUpdate(DocumentEvent e) {
		owner.importSelected();
	}

	@Override
	public void changedUpdate(DocumentEvent e) {
		owner.importSelected();
	}
}
