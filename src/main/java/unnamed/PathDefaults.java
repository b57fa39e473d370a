package unnamed;

import java.nio.file.Path;

/**
 * Default paths: EMPTY_PATH, the path of no file (the same as FileOps.EMPTY_PATH).
 */
public final class PathDefaults {
	/**
	 * The same reference as FileOps.EMPTY_PATH, so identity checks against either agree.
	 */
	public static final Path EMPTY_PATH = FileOps.EMPTY_PATH;

	private PathDefaults() {
	}
}
