package unnamed;

import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Where the program lives: its base folder, its configuration folder and its settings file.
 */
public class AppConfig
{
	private final Path baseDir;
	private final Path configDir;
	private final Path settingsFile;

	/** Print debugging output. */
	public boolean debug;

	public AppConfig(Path baseDir, Path configDir, Path settingsFile)
	{
		this.baseDir = baseDir;
		this.configDir = configDir;
		this.settingsFile = settingsFile;
	}

	public Path baseDir()
	{
		return baseDir;
	}

	public Path configDir()
	{
		return configDir;
	}

	/** Whether the settings file is there. */
	public boolean hasSettingsFile()
	{
		return settingsFile != null && Files.isRegularFile(settingsFile);
	}

	// FilePickerDialog's settings: the last path picked from and the row size mode, stored under the
	// profile's name in the program's preferences.
	private String mode = "";
	private String lastPath;

	public String getMode()
	{
		return mode;
	}

	public void setMode(String mode)
	{
		// Null is kept as "", so saveSettings always has a mode to store.
		this.mode = mode == null ? "" : mode;
	}

	/** The last path of the profile: the stored one, else the base folder. */
	public String getLastPath(AppConfig2 profile)
	{
		// Read from the preferences on the first call only; later calls return this value whatever
		// profile is passed.
		if (lastPath == null)
			lastPath = AppPaths.preferences.get(key(profile, "lastPath"), baseDir == null ? "" : baseDir.toString());
		return lastPath;
	}

	/** The folder that the profile's catalogue lists, which the picked entries' paths are in (empty before it lists one). */
	public Path resolveDirectory(AppConfig2 profile)
	{
		return profile.getDirectory();
	}

	public void saveSettings(AppConfig2 profile)
	{
		AppPaths.preferences.put(key(profile, "mode"), mode);
		// lastPath stays null until getLastPath has been called, and nothing is stored for it
		// before then.
		if (lastPath != null)
			AppPaths.preferences.put(key(profile, "lastPath"), lastPath);
	}

	private static String key(AppConfig2 profile, String name)
	{
		// Keys take the form "<profile name>.<name>", e.g. "survey.mode"; without a profile the
		// key is ".mode".
		return (profile == null ? "" : profile.getName()) + "." + name;
	}
}
