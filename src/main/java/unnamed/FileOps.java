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
		if (!Files.exists(dir) && create)
		{
			try
			{
				Files.createDirectories(dir);
			}
			catch (IOException e)
			{
				Log.logger.debug(Log.stackTrace(e));
				return false;
			}
		}
		return Files.isDirectory(dir) && Files.isWritable(dir);
	}

	/** Whether the path names an existing folder. */
	public static boolean isValidDirectory(Path dir)
	{
		return dir != null && !dir.toString().isEmpty() && Files.isDirectory(dir);
	}
}
