package unnamed;

/**
 * A kind of model file the program keeps (the model formats of {@link ExportFormat} are such kinds);
 * {@link #DEFAULT} is the program's own model stream.
 */
public interface CacheState {
    /**
     * ExportFormat.MSZ must itself be a CacheState for this constant to compile.
     */
    CacheState DEFAULT = ExportFormat.MSZ;
}
