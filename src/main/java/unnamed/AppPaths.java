package unnamed;

import java.nio.file.Path;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

/**
 * The program's stored preferences (the user's preference node of the program): the theme,
 * the window layout values that SettingsDialog2 stores, the defaults of the tool limits,
 * and the patch settings of each demo mode.
 */
public class AppPaths
{
	/**
	 * Made eagerly; getInstance and current both return this one object.
	 */
	private static final AppPaths instance = new AppPaths();

	private static final String THEME = "theme";
	private static final String OPTION = "option";
	private static final String COUNT = "count";
	private static final String FLAG = "flag";
	private static final String SIZE = "size";
	private static final String RATIO = "ratio";
	private static final String PATCH = "patch";

	/** The preference node the values are stored under. */
	static Preferences preferences = Preferences.userNodeForPackage(AppPaths.class);

	public static AppPaths getInstance()
	{
		return instance;
	}

	/** Stores the name of the look and feel theme in use. */
	public static void applyTheme(String name)
	{
		preferences.put(THEME, name);
		flush();
	}

	/** The stored theme name, or null. */
	public static String getTheme()
	{
		// Null when no theme was ever stored, so callers need their own fallback.
		return preferences.get(THEME, null);
	}

	/** The path made absolute and normal, or null for no path. */
	public static Path normalize(Path path)
	{
		return path == null ? null : path.toAbsolutePath().normalize();
	}

	/**
	 * Both storeOption overloads write the same key. A value stored by one reads back as the
	 * default through the other type's Preferences getter.
	 */
	public static void storeOption(int value)
	{
		preferences.putInt(OPTION, value);
		flush();
	}

	public static void storeOption(boolean value)
	{
		preferences.putBoolean(OPTION, value);
		flush();
	}

	public static void storeCount(int value)
	{
		preferences.putInt(COUNT, value);
		flush();
	}

	public static void storeFlag(boolean value)
	{
		preferences.putBoolean(FLAG, value);
		flush();
	}

	public static void storeSize(int value)
	{
		preferences.putInt(SIZE, value);
		flush();
	}

	public static void storeRatio(double value)
	{
		preferences.putDouble(RATIO, value);
		flush();
	}

	/** The default scale of the limit panel (SettingsPanel2). */
	public static double getDefaultScale()
	{
		return 1.0;
	}

	/** The default zoom of the limit panel (SettingsPanel2). */
	public static double getDefaultZoom()
	{
		return 1.0;
	}

	public static int getDefaultXLimit()
	{
		return 1;
	}

	public static int getDefaultXDefault()
	{
		return 1;
	}

	public static int getDefaultAngle()
	{
		return 1;
	}

	public static int getDefaultLimit()
	{
		return 1;
	}

	/**
	 * The settings node of the demo mode's patch settings (PatchConfig reads them from it and
	 * stores them into it); a node named after the mode.
	 */
	public Preferences getSettings(DemoMode mode)
	{
		// The node is named after the constant's name(), so renaming a constant leaves its stored
		// settings unread.
		return preferences.node(PATCH).node(mode.name());
	}

	/**
	 * Every store calls this at once, so a value is on the backing store before the next one. A
	 * failed flush is only logged, and the value stays in memory.
	 */
	static void flush()
	{
		try
		{
			preferences.flush();
		}
		catch (BackingStoreException e)
		{
			Log.logger.debug(Log.stackTrace(e));
		}
	}

	/**
	 * The network domain of this computer (LicenseGuard compares it with the domain a project licence is
	 * registered to): the USERDOMAIN of the environment where there is one, else the part of the host's
	 * full name after its first dot; "" when there is none.
	 */
	public String getDomainName()
	{
		// A non-empty USERDOMAIN wins. Otherwise a host named "a.b.c" gives "b.c", and a host name
		// without a dot gives "".
		String domain = System.getenv("USERDOMAIN");
		if (domain != null && !domain.isEmpty())
		{
			return domain;
		}
		try
		{
			String host = java.net.InetAddress.getLocalHost().getCanonicalHostName();
			int dot = host.indexOf('.');
			return dot < 0 ? "" : host.substring(dot + 1);
		}
		catch (java.net.UnknownHostException e)
		{
			return "";
		}
	}

	/** The folder of the workspace, made absolute. */
	public Path getDirectory(Workspace workspace)
	{
		return normalize(workspace.getDirectory());
	}

	/** The icon size of the main window's tool bar, as stored; 0 (none stored) means the default size. */
	public static int getToolbarIconSize()
	{
		// 0 is the stored-nothing default; callers map it to the default size.
		return preferences.getInt("toolbarIconSize", 0);
	}

	// The project folder named in reports: the folder the program works in.

	/** The label of the project folder when there is no current one. */
	public static String defaultLabel()
	{
		return "";
	}

	/** The current project folder's paths (the program's working folder). */
	public static AppPaths current()
	{
		return instance;
	}

	/** The folder the project folder is in, with a trailing separator. */
	public String getPrefix()
	{
		// Paths.get("") is the working folder. With /home/u/proj the prefix is "/home/u/" and the
		// suffix is "proj".
		java.nio.file.Path parent = java.nio.file.Paths.get("").toAbsolutePath().getParent();
		// At a filesystem root there is no parent, so the prefix is "".
		return parent == null ? "" : parent.toString() + java.io.File.separator;
	}

	/** The name of the project folder. */
	public String getSuffix()
	{
		java.nio.file.Path name = java.nio.file.Paths.get("").toAbsolutePath().getFileName();
		return name == null ? "" : name.toString();
	}

	/** The folder exports go to unless an item has its own: the stored one, else the user's home folder. */
	public Path getExportDirectory()
	{
		// The stored path wins; the home folder is only the fallback.
		return java.nio.file.Paths.get(preferences.get("exportDirectory", System.getProperty("user.home")));
	}

	/** The name of the top folder of exported files: the stored one, else the project folder's name. */
	public String getRootFileName()
	{
		// The fallback is read anew on each call, so it follows the current working folder.
		return preferences.get("rootFileName", getSuffix());
	}

	/** A file in the program's data folder (the user's settings folder); MessageDialog writes beside it. */
	public Path getDataPath()
	{
		// Built from user.home on every call; nothing here creates the folder.
		return java.nio.file.Paths.get(System.getProperty("user.home"), ".unnamed", "data");
	}

	/** The program's data folder (Settings3 reads its settings file there); the same as getDataPath. */
	public Path getDataDir()
	{
		return getDataPath();
	}

	/** The program's config folder: the user's settings file (Settings3) is read and written there. */
	public Path getConfigDir()
	{
		return java.nio.file.Paths.get(System.getProperty("user.home"), ".unnamed", "config");
	}

	// Config: the base settings file is in the data folder, the user's in the config folder.

	/** The folder of the program's base settings (getDataDir's other name). */
	public Path getBaseDir()
	{
		return getDataDir();
	}

	/** The folder of the user's settings (getConfigDir's other name). */
	public Path getUserDir()
	{
		return getConfigDir();
	}

	/** The name of the user the program runs for (saved documents record it). */
	public String getUserName() {
		return System.getProperty("user.name");
	}

	/** A name typed by the user, trimmed, as a file name (the characters a file name cannot have are replaced). */
	public static String normalize(String name)
	{
		// Null passes through as null; the name is trimmed before Sanitizer sees it.
		return name == null ? null : Sanitizer.DEFAULT.sanitize(name.trim(), true);
	}
}
