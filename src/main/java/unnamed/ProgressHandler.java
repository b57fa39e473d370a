package unnamed;

import cadex.Base_ProgressObserver;
import cadex.Base_ProgressStatus;

/**
 * Passes the CAD reader's progress on a file (0 to 100) to the writer's progress, as its first fifth
 * (the rest is the conversion, see ModelWriter.reportProgress).
 */
public class ProgressHandler extends Base_ProgressObserver {

    private final ModelWriter writer;
    private final String file;

    public ProgressHandler(ModelWriter writer, String file) {
        this.writer = writer;
        this.file = file;
    }

    @Override
    public void ChangedValue(Base_ProgressStatus status) {
        // With no progress consumer, the reader's progress is dropped.
        if (writer.progress != null) {
            // Scaled to the first fifth: reader 50 gives 10, reader 100 gives 20.
            writer.progress.accept(0.2f * status.Value());
        }
    }
}
