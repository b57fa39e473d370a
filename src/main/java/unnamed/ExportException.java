package unnamed;

/**
 * Thrown when a model import or export is asked for something it does not support.
 */
public class ExportException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    /**
     * Unchecked, so callers need not declare it. This form gives a fixed message.
     */
    public ExportException() {
        super("Not supported by this importer");
    }

    public ExportException(String message) {
        super(message);
    }
}
