package unnamed;

import java.io.File;
import java.nio.file.Path;

/**
 * Path helpers.
 */
public final class Paths2
{
	private Paths2()
	{
	}

	/** The file that the name (a path or its text) names below the base folder. */
	public static File toFile(Path base, Object name)
	{
		// A null name stands for the base folder itself.
		if (name == null)
			return base.toFile();
		return base.resolve(name.toString()).toFile();
	}

	/**
	 * The project descriptor of the folder (LaunchInfo.FILE_NAME in it), or the file itself when it is no folder;
	 * with create, a missing folder is made first.
	 */
	public static File resolveFile(File file, boolean create)
	{
		if (file == null)
			return null;
		// With create, the path itself is made a folder, unless it already is a file. So the
		// descriptor inside it is returned.
		if (create)
			file.mkdirs();
		return file.isDirectory() ? new File(file, LaunchInfo.FILE_NAME) : file;
	}
}
