package unnamed;

/**
 * Keys of the properties an item keeps: its label (DockableView shows it in its title), the file
 * a document was imported from and its revision (SaveFileDialog).
 */
public enum PropertyKeys {
	LABEL,
	IMPORTED_FILE,
	REVISION
}
