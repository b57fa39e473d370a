package unnamed;

import java.io.File;

/**
 * Tells whether a file is one of a kind (FileImportDialog.matchesAnyFile).
 */
public interface FileMatcher {
	/**
	 * True when the file is of this matcher's kind; each implementation decides what to do with
	 * null.
	 */
	boolean matches(File file);
}
