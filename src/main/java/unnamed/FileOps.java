package unnamed;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * File and folder helpers.
 */
public final class FileOps
{
	/** The path given back where no file was made: the empty path. */
	public static final Path defaultPath = Paths.get("");

	private FileOps()
	{
	}

	/**
	 * Makes sure the folder is there (created with its parents when create is set) and can be
	 * written to.
	 */
	public static boolean prepareDirectory(Path dir, boolean create)
	{
		if (dir == null)
			return false;
		// Folders are only created when they are missing and create is set. An existing path that
		// is not a folder fails the check below.
		if (!Files.exists(dir) && create)
		{
			try
			{
				Files.createDirectories(dir);
			}
			catch (IOException e)
			{
				Log.logger.debug(Log.stackTrace(e));
				// The failure is only logged at debug level; the caller just sees false.
				return false;
			}
		}
		return Files.isDirectory(dir) && Files.isWritable(dir);
	}

	/**
	 * Whether the path can be a folder: an existing folder, or a path not taken yet in an
	 * existing folder.
	 */
	public static boolean isValidDirectory(Path dir)
	{
		// The empty path (defaultPath) is rejected here, so it never counts as a valid folder.
		if (dir == null || dir.toString().isEmpty())
			return false;
		if (Files.exists(dir))
			return Files.isDirectory(dir);
		// Made absolute first, so a bare relative name is checked against the working folder.
		Path parent = dir.toAbsolutePath().getParent();
		return parent != null && Files.isDirectory(parent);
	}

	/** The file name or path without its extension (the part from the last dot of its name). */
	public static String removeExtension(String path)
	{
		int dot = path.lastIndexOf('.');
		// The dot must come after the last separator. "dir.v2/file" stays as it is, "notes.tar.gz"
		// gives "notes.tar", and ".bashrc" gives "".
		int separator = Math.max(path.lastIndexOf('/'), path.lastIndexOf(java.io.File.separatorChar));
		return dot > separator ? path.substring(0, dot) : path;
	}

	/** Whether the file can be written: a name in a folder that is there (the file itself may be missing). */
	public static boolean isValidFile(java.io.File file)
	{
		if (file == null || file.getName().isEmpty() || file.isDirectory())
			return false;
		java.io.File parent = file.getAbsoluteFile().getParentFile();
		return parent != null && parent.isDirectory();
	}

	/** The empty path: no path chosen (defaultPath's other name). */
	public static final Path EMPTY_PATH = defaultPath;

	// ScanRunner: a file written anew.

	/** Deletes the file if it is there; true when it is not there afterwards. */
	public static boolean reset(java.io.File file)
	{
		// Also true when the file was never there. False only when the delete fails.
		return !file.exists() || file.delete();
	}
}
