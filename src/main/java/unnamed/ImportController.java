package unnamed;

import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The register of saved document revisions (SaveFileDialog): one FileNameInfo record for each document
 * file, found by the file's path. add takes a new record in; save keeps a changed one. The records are
 * kept while the program runs (the first commit does not say where it stores them).
 */
public class ImportController {
	private static final ImportController instance = new ImportController();

	/**
	 * Keys are absolute, normalized paths, so two spellings of the same file share one record.
	 */
	private final Map<Path, FileNameInfo> records = new LinkedHashMap<>();

	public static ImportController getInstance() {
		return instance;
	}

	/** The record of the document file, or null. */
	public synchronized FileNameInfo find(Path file) {
		return records.get(file.toAbsolutePath().normalize());
	}

	/** Takes the record of a saved revision in. */
	public synchronized void add(FileNameInfo record) {
		// A second record for the same file replaces the first; add and save store alike.
		records.put(key(record), record);
	}

	/** Keeps the changed record (it replaces the one of the same file). */
	public synchronized void save(FileNameInfo record) {
		records.put(key(record), record);
	}

	private static Path key(FileNameInfo record) {
		// Builds the same key form that find looks up by.
		return java.nio.file.Paths.get(record.getFilePath()).toAbsolutePath().normalize();
	}
}
