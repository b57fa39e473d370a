package unnamed;

/**
 * The model file formats the program imports and exports: MSZ is the program's own model stream,
 * VSZ its compressed variant, RVM the plant-design model format, FLAT a plain item list.
 */
public enum ExportFormat implements CacheState, DataSource {
    MSZ,
    VSZ,
    RVM,
    FLAT,
    /** The Wavefront OBJ mesh format (imported only). */
    OBJ,
    /** The STEP CAD format (Feature.ExportFormat_STEP), imported through the CAD SDK (ModelExporter). */
    STEP;

    /** The file extension of the format (its name in lower case). */
    public String getExtension() {
        // The lower-cased constant name: STEP gives "step". Renaming a constant changes its
        // extension.
        return name().toLowerCase();
    }

    /** Whether the filter is this format's file type (a file handle of its extension). */
    public boolean matches(FileFilter2 filter) {
        // Only FileHandle filters can match, and the extension is compared ignoring case, so "OBJ"
        // and "obj" both match.
        return filter instanceof FileHandle && ((FileHandle) filter).getExtension().equalsIgnoreCase(getExtension());
    }

    /** Whether the file has this format's extension. */
    public boolean matches(java.io.File file) {
        // Wraps the file in a FileHandle and reuses the filter test.
        return matches(new FileHandle(file));
    }

    // As an import's data source (FileImportDialog): the program's own streams (MSZ, VSZ) carry their frame
    // and unit; the other formats take the import's coordinate type, unit and conversion; OBJ meshes can be mirrored.

    private boolean isOwn() {
        // MSZ and VSZ carry their own frame and unit. The import's ignore, type and unit choices
        // therefore apply only to the other formats.
        return this == MSZ || this == VSZ;
    }

    @Override
    public boolean allowsIgnore() {
        return !isOwn();
    }

    @Override
    public boolean needsUserDefinedType(java.io.File file) {
        // The file is not read; the answer depends only on the format.
        return !isOwn();
    }

    @Override
    public boolean allowsUnitChoice() {
        return !isOwn();
    }

    @Override
    public boolean allowsMirror() {
        // Only OBJ meshes can be mirrored.
        return this == OBJ;
    }
}
