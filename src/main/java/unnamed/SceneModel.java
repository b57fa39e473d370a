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
        // The combo shows the folders in the order given.
        super(scenes.toArray(new Path[0]));
        this.dialog = dialog;
    }

    public ScanImportDialog getDialog() {
        return dialog;
    }

    // ScanRunner: also a conversion's octree over its dataset's cube.
    private ChunkFile root;

    /** The octree over the dataset's cube, as deep as the settings say; its nodes' files go to &lt;output&gt;/nodes. */
    public SceneModel(Input dataset, ScanConfig config) {
        // An octree model has no dialog, so getDialog returns null for it.
        this.dialog = null;
        // The root is named "r" at level 0, and config.octreeDepth limits how deep its children
        // go.
        this.root = new ChunkFile(null, "r", dataset.matrix(), dataset.halfSize(), 0, config.octreeDepth,
                config.outputDir.resolve("nodes").toFile());
    }

    /** The octree's root node (null for a scene list). */
    public ChunkFile root() {
        return root;
    }
}
