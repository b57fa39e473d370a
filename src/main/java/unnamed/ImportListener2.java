package unnamed;

/**
 * Hears of imports (FilePickerDialog).
 */
public interface ImportListener2 {
	/**
	 * Receives one event, which carries the file the import read.
	 */
	void onImportEvent(ImportEvent event);
}
