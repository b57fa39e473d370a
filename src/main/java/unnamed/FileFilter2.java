package unnamed;

import java.io.File;

/**
 * A filter of files, as {@link FileUtils2#listFiles} applies it.
 */
public interface FileFilter2 {
	/**
	 * Whether the file is kept; each implementation decides what a null file gives.
	 */
	boolean accept(File file);
}
