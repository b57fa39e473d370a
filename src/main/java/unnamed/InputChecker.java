package unnamed;

import javax.swing.InputVerifier;
import javax.swing.JComponent;

/**
 * Checks ScanImportDialog's input when a field loses the focus (the dialog enables its buttons by
 * it); the focus may always move on.
 */
public class InputChecker extends InputVerifier {

    private final ScanImportDialog dialog;

    public InputChecker(ScanImportDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean verify(JComponent input) {
        dialog.validateInput();
        // Always true, so the focus moves on even when the input is invalid.
        return true;
    }
}
