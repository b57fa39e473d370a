package unnamed;

import java.nio.file.Path;

/**
 * The record of a document file as the program knows it (ImportController's), to compare its name with the
 * file's (FileImportDialog checks the case of model file names).
 */
public final class FileNameResolver {

	private FileNameResolver() {
	}

	/** The record of the file, or null when the program has none. */
	public static FileNameInfo resolve(Path file) {
		// Goes through the shared ImportController instance, so the answer follows whatever
		// records that instance holds now.
		return ImportController.getInstance().find(file);
	}
}
