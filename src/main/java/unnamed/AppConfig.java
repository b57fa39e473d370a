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
}
