package unnamed;

import java.nio.file.Path;

/**
 * A published scan still to be opened or saved (ScanImportDialog): its name and folder.
 */
public class ScanResult {
    private final String name;
    private final Path directory;
    /**
     * Starts false and is set only by close; nothing here sets it back.
     */
    private boolean closed;

    public ScanResult(String name, Path directory) {
        this.name = name;
        this.directory = directory;
    }

    public String getName() {
        return name;
    }

    public Path getDirectory() {
        return directory;
    }

    /**
     * Closes the result.
     * @param save whether it is kept (saved) rather than dropped
     * @param release whether what it holds is let go
     */
    public void close(boolean save, boolean release) {
        // Marks the result closed, so isClosed reports true from then on.
        closed = true;
    }

    public boolean isClosed() {
        return closed;
    }
}
