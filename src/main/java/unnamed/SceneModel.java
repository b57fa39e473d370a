package unnamed;

import java.nio.file.Path;
import java.util.List;

import javax.swing.DefaultComboBoxModel;

/**
 * The scenes a scan can be published into, as ScanImportDialog's scene combo shows them: their
 * folders.
 */
public class SceneModel extends DefaultComboBoxModel<Path> {
    private static final long serialVersionUID = 1L;

    private final ScanImportDialog dialog;

    public SceneModel(ScanImportDialog dialog, List<Path> scenes) {
        super(scenes.toArray(new Path[0]));
        this.dialog = dialog;
    }

    public ScanImportDialog getDialog() {
        return dialog;
    }
}
