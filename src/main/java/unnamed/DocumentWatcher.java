package unnamed;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Checks ScanImportDialog's input again whenever a text field changes.
 */
public class DocumentWatcher implements DocumentListener {

    private final ScanImportDialog dialog;

    public DocumentWatcher(ScanImportDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void insertUpdate(DocumentEvent e) {
        dialog.validateInput();
    }

    @Override
    public void removeUpdate(DocumentEvent e) {
        dialog.validateInput();
    }

    @Override
    public void changedUpdate(DocumentEvent e) {
        dialog.validateInput();
    }
}
