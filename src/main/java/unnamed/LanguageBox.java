package unnamed;

import java.awt.Component;
import java.util.Locale;
import java.util.TreeSet;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;

/**
 * A choice of language: the languages Java knows, by ISO code, each shown in its own name.
 */
public class LanguageBox extends JComboBox<String> {
	private static final long serialVersionUID = 1L;

	public LanguageBox() {
		// The set keeps one entry for the many locales that share a language, and sorts by code,
		// not by shown name.
		TreeSet<String> languages = new TreeSet<>();
		for (Locale locale : Locale.getAvailableLocales()) {
			// The root locale has an empty language and is left out.
			if (!locale.getLanguage().isEmpty())
				languages.add(locale.getLanguage());
		}
		for (String language : languages) {
			addItem(language);
		}
		setRenderer(new DefaultListCellRenderer() {
			private static final long serialVersionUID = 1L;

			@Override
			public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected,
					boolean cellHasFocus) {
				super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
				if (value != null) {
					Locale locale = new Locale(value.toString());
					// Each language is named in itself: "de" shows as "Deutsch".
					setText(locale.getDisplayLanguage(locale));
				}
				return this;
			}
		});
	}

	/** The ISO code of the chosen language, or null. */
	public String getSelectedLanguage() {
		return (String) getSelectedItem();
	}

	/** Chooses the language of the ISO code, if the box has it. */
	public void selectLanguage(String language) {
		for (int i = 0; i < getItemCount(); i++) {
			// An unknown or null code leaves the selection as it was.
			if (getItemAt(i).equals(language)) {
				setSelectedIndex(i);
				return;
			}
		}
	}

	/** The same as selectLanguage (LocationDialog). */
	public void setSelectedLanguage(String language) {
		selectLanguage(language);
	}
}
