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
		if (name == null)
			return base.toFile();
		return base.resolve(name.toString()).toFile();
	}
}
