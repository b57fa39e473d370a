package unnamed;

/**
 * Checks ScanImportDialog's input again whenever a text field changes.
 */
public class DocumentWatcher extends DocumentChangeListener {

    public DocumentWatcher(ScanImportDialog dialog) {
        // The dialog is checked again on every insert, remove or attribute change.
        super(() -> dialog.validateInput());
    }
}
