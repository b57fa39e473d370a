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
    /**
     * Not final: setVersion changes it, and getRevision reads the same field.
     */
    private String version;
    private final String id;
    /**
     * getMetadata hands out this list itself, so whatever callers add or remove shows here.
     */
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

    // SaveFileDialog: the record of a saved document revision, kept by ImportController:
    // its file, status, name, dates, authors, where and in what environment it was saved, its notes and change.
    private java.nio.file.Path filePath;
    private DocumentStatus status;
    private String name;
    private java.util.Date creationDate;
    private java.util.Date saveDate;
    private java.util.Date modificationDate;
    private String initialVersion;
    private String createdBy;
    private String modifiedBy;
    private String location;
    private String environment;
    /**
     * Starts as "" while the other record fields start as null, so getNotes never returns null
     * unless setNotes is given null.
     */
    private String notes = "";
    private ChangeType changeType;

    /** A new record of the document file (its id is new). */
    public FileNameInfo(java.nio.file.Path filePath) {
        // Project, state and version stay null. Every record gets a fresh random UUID as its id,
        // so two records of the same path still differ.
        this(null, null, null, java.util.UUID.randomUUID().toString());
        this.filePath = filePath;
    }

    public String getFilePath() {
        // Null for records made by the four-argument constructor, which sets no path.
        return filePath == null ? null : filePath.toString();
    }

    /** The revision of the document: its version. */
    public String getRevision() {
        return version;
    }

    /** The checksum of the saved file (CRC32, hexadecimal); "" while the file is not there. */
    public String getChecksum() {
        // The whole file is read on every call. Nothing is cached, so the result follows the file
        // as it is now.
        try {
            java.util.zip.CRC32 crc = new java.util.zip.CRC32();
            // A null path throws a NullPointerException here. The RuntimeException catch turns
            // that into "", just like a missing file.
            crc.update(java.nio.file.Files.readAllBytes(filePath));
            // The CRC32 value fits in 32 bits and is printed without leading zeros. For example,
            // 0x0000ABCD gives "abcd", so the text can be shorter than 8 digits.
            return Long.toHexString(crc.getValue());
        } catch (java.io.IOException | RuntimeException e) {
            return "";
        }
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public DocumentStatus getStatus() {
        return status;
    }

    public void setStatus(DocumentStatus status) {
        this.status = status;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCreationDate(java.util.Date creationDate) {
        this.creationDate = creationDate;
    }

    public java.util.Date getCreationDate() {
        return creationDate;
    }

    public void setSaveDate(java.util.Date saveDate) {
        this.saveDate = saveDate;
    }

    public java.util.Date getSaveDate() {
        return saveDate;
    }

    public void setModificationDate(java.util.Date modificationDate) {
        this.modificationDate = modificationDate;
    }

    public java.util.Date getModificationDate() {
        return modificationDate;
    }

    public void setInitialVersion(String initialVersion) {
        this.initialVersion = initialVersion;
    }

    public String getInitialVersion() {
        return initialVersion;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setModifiedBy(String modifiedBy) {
        this.modifiedBy = modifiedBy;
    }

    public String getModifiedBy() {
        return modifiedBy;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getLocation() {
        return location;
    }

    public void setEnvironment(String environment) {
        this.environment = environment;
    }

    public String getEnvironment() {
        return environment;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getNotes() {
        return notes;
    }

    public void setChangeType(ChangeType changeType) {
        this.changeType = changeType;
    }

    public ChangeType getChangeType() {
        return changeType;
    }
}
