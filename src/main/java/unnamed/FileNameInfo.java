package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * What a shared export is filed under: the project (its frame), the validation state of the export
 * (none for a plain subscription), the version it is of, its id, and the metadata of its exports.
 */
public class FileNameInfo {

    private final FileNamer project;
    private final ValidationState state;
    private final String version;
    private final String id;
    private final List<ExportMetadata> metadata = new ArrayList<>();

    public FileNameInfo(FileNamer project, ValidationState state, String version, String id) {
        this.project = project;
        this.state = state;
        this.version = version;
        this.id = id;
    }

    public FileNamer getProject() {
        return project;
    }

    public ValidationState getState() {
        return state;
    }

    public String getVersion() {
        return version;
    }

    public String getId() {
        return id;
    }

    public void addMetadata(ExportMetadata exportMetadata) {
        metadata.add(exportMetadata);
    }

    public List<ExportMetadata> getMetadata() {
        return metadata;
    }
}
