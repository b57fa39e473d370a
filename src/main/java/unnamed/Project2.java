package unnamed;

import java.nio.file.Path;

/**
 * A project as the program keeps it: its name, its size (number of entries), whether it is the
 * active one, and its active script.
 */
public class Project2
{
	/** Where a project's files lie below the configuration folder. */
	public static final class Location
	{
		private final Path dir;

		Location(Path dir)
		{
			this.dir = dir;
		}

		/** The folder for the project's log files. */
		public Path logDir()
		{
			return dir;
		}
	}

	private final String name;
	private final int size;
	private final boolean active;
	private final String script;

	public Project2(String name, int size, boolean active, String script)
	{
		this.name = name;
		this.size = size;
		this.active = active;
		this.script = script;
	}

	public String name()
	{
		return name;
	}

	public int size()
	{
		return size;
	}

	public boolean isActive()
	{
		return active;
	}

	/** The project's folder below the configuration folder. */
	public Location location(Path configDir, ActivationConfig activation)
	{
		return new Location(configDir.resolve(name));
	}

	/** The active script of the project, relative to the program's base folder. */
	public String activeScript(ActivationConfig activation)
	{
		return script;
	}
}
