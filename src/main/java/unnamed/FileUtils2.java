package unnamed;

/**
 * File helpers. getOsName and readText are control-flow guards that the obfuscator left in
 * FontComboBox and DetailToolTip: their callers take the normal path when they give null, and
 * null is all they give.
 */
public final class FileUtils2
{
	private FileUtils2()
	{
	}

	public static String getOsName()
	{
		return null;
	}

	public static String readText()
	{
		return null;
	}

	/** The licence folder shared by all users of the computer (beside the per-user one). */
	public static final java.nio.file.Path allUsersLicensePath = java.nio.file.Paths.get("/var/lib/unnamed/license");

	/** The files in dir that the filter accepts, sorted by name; with recursive, those in its sub-folders too. */
	public static java.util.List<java.io.File> listFiles(java.io.File dir, FileFilter2 filter, boolean recursive)
	{
		java.util.List<java.io.File> result = new java.util.ArrayList<>();
		// A null folder, or one that cannot be listed, gives an empty list, never null.
		java.io.File[] files = dir == null ? null : dir.listFiles();
		if (files == null)
		{
			return result;
		}
		// Sorting gives a stable order per folder. A sub-folder's files are inserted where the
		// sub-folder sorts among its siblings.
		java.util.Arrays.sort(files);
		for (java.io.File file : files)
		{
			// Folders never appear in the result themselves, and the filter is not asked about
			// them.
			if (file.isDirectory())
			{
				if (recursive)
				{
					result.addAll(listFiles(file, filter, true));
				}
			}
			else if (filter == null || filter.accept(file))
			{
				result.add(file);
			}
		}
		return result;
	}

	/** The folder files go to when nothing better is known: the user's home. */
	public static java.nio.file.Path defaultDirectory = java.nio.file.Paths.get(System.getProperty("user.home"));

	/** The file as an absolute path without "." and ".." steps; null stays null. */
	public static java.io.File normalize(java.io.File file)
	{
		// Relative paths resolve against the working folder, e.g. "a/../b.txt" becomes "<working
		// folder>/b.txt".
		return file == null ? null : file.toPath().toAbsolutePath().normalize().toFile();
	}

	/** Whether files can be written into the folder (or the file be written). */
	public static boolean isWritable(java.nio.file.Path path)
	{
		return path != null && java.nio.file.Files.isWritable(path);
	}

	/** Creates the folder and its parents when they don't exist yet; false when it can't (the reason is logged). */
	public static boolean ensureDirectory(java.nio.file.Path directory)
	{
		try
		{
			// An existing folder gives true without being touched; a null path also gives true.
			if (directory != null && !java.nio.file.Files.isDirectory(directory))
				java.nio.file.Files.createDirectories(directory);
			return true;
		}
		catch (java.io.IOException e)
		{
			Log.logger.error(Log.describe(e));
			return false;
		}
	}

	/** The path as a resource name: its parts joined with "/". */
	public static String toPathString(java.nio.file.Path path)
	{
		// With "\" as separator, "a\b\c.png" becomes "a/b/c.png"; with "/" the text is unchanged.
		return path == null ? null : path.toString().replace(java.io.File.separatorChar, '/');
	}

	// RasterLayer: a file name made safe for a URL.

	/** The name URL-encoded in the charset; null (logged) when the charset is not known. */
	public static String encode(String name, String charset)
	{
		try
		{
			// Spaces become "+", e.g. "my file.tif" gives "my+file.tif".
			return java.net.URLEncoder.encode(name, charset);
		}
		catch (java.io.UnsupportedEncodingException | java.nio.charset.IllegalCharsetNameException e)
		{
			Log.logger.error(Log.describe(e));
			return null;
		}
	}

	/** ensureDirectory's other name (PathImageExportTool). */
	public static boolean createDirectories(java.nio.file.Path directory)
	{
		return ensureDirectory(directory);
	}
}
