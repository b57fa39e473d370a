package unnamed;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Checks a file given for import: it must be a readable file that is not empty.
 */
public final class FileValidator {

	private FileValidator() {
	}

	/** Whether the file can be imported; an IOException when it cannot be read. */
	public static boolean isValid(String path) throws IOException {
		Path file = Paths.get(path);
		// Missing files and folders give false without an exception; only an unreadable existing
		// file throws.
		if (!Files.isRegularFile(file)) {
			return false;
		}
		if (!Files.isReadable(file)) {
			throw new IOException(path);
		}
		// An empty file is never importable.
		return Files.size(file) > 0;
	}
}
