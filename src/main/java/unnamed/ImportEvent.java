package unnamed;

import java.nio.file.Path;

/**
 * An import that happened: the file it read.
 */
public class ImportEvent {
	/**
	 * Set once at construction and never changed; it may be null.
	 */
	private final Path file;

	public ImportEvent(Path file) {
		this.file = file;
	}

	public Path getFile() {
		return file;
	}
}
