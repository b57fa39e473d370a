package unnamed;

/**
 * The model file formats the program imports and exports: MSZ is the program's own model stream,
 * VSZ its compressed variant, RVM the plant-design model format, FLAT a plain item list.
 */
public enum ExportFormat implements CacheState {
    MSZ,
    VSZ,
    RVM,
    FLAT;

    /** The file extension of the format (its name in lower case). */
    public String getExtension() {
        return name().toLowerCase();
    }

    /** Whether the filter is this format's file type (a file handle of its extension). */
    public boolean matches(FileFilter2 filter) {
        return filter instanceof FileHandle && ((FileHandle) filter).getExtension().equalsIgnoreCase(getExtension());
    }
}
