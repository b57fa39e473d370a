package unnamed;

import javax.swing.plaf.basic.BasicComboBoxEditor;

/**
 * The editor of a FontComboBox: shows the chosen family in its own font; a typed name picks
 * the entry of that family.
 */
class FontEditor extends BasicComboBoxEditor {

	private final FontComboBox owner;

	FontEditor(FontComboBox owner) {
		this.owner = owner;
	}

	@Override
	public void setItem(Object item) {
		super.setItem(item);
		// The separator item has no font, so the editor keeps the font it had.
		if (item instanceof FontItem && ((FontItem) item).font != null)
			editor.setFont(((FontItem) item).font);
	}

	@Override
	public Object getItem() {
		String text = editor.getText();
		for (int i = 0; i < owner.getItemCount(); i++) {
			Object item = owner.getItemAt(i);
			// The separator check must come first: a separator's name is null and equalsIgnoreCase
			// would fail on it.
			if (item instanceof FontItem && !((FontItem) item).isSeparator() && ((FontItem) item).name.equalsIgnoreCase(text))
				return item;
		}
		// Text that names no family, ignoring case, is dropped and the current selection is kept.
		return owner.getSelectedItem();
	}
}
