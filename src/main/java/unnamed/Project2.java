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
		// The folder is the configuration folder resolved by the project's name, e.g. config/demo
		// for the name demo.
		return new Location(configDir.resolve(name));
	}

	/** The active script of the project, relative to the program's base folder. */
	public String activeScript(ActivationConfig activation)
	{
		return script;
	}

	// LocationDialog: the project's code (the name the user gave it) and its pages, one for
	// each folder the project was placed in.
	private String code = "";
	private final java.util.List<Page2> pages = new java.util.ArrayList<>();

	public String getCode()
	{
		return code;
	}

	public void setCode(String code)
	{
		this.code = code;
	}

	public java.util.List<Page2> listPages()
	{
		return pages;
	}

	/** The page of the launch's folder (the context's project location without a launch), or null. */
	public Page2 findPage(Path location, LaunchInfo launch)
	{
		// A launch's root path wins over the given location.
		Path root = launch == null ? location : launch.getRootPath();
		for (Page2 page : pages)
		{
			// A null root matches no page, and the first page with an equal root is returned.
			if (root != null && root.equals(page.getRootPath()))
				return page;
		}
		return null;
	}

	/** The page of the launch's folder, added when there is none yet. */
	public Page2 getOrCreatePage(AppContext context, LaunchInfo launch)
	{
		Page2 page = findPage(context.getProjectLocation(), launch);
		if (page == null)
		{
			// Without a launch, the page takes the project's code and an empty version.
			page = new Page2(launch == null ? code : launch.getName(), launch == null ? "" : launch.getVersion());
			page.setRootPath(launch == null ? context.getProjectLocation() : launch.getRootPath());
			// A new page's path starts as its root.
			page.setPath(page.getRootPath());
			// Added, so the next lookup for this folder finds the same page instead of making
			// another.
			pages.add(page);
		}
		return page;
	}

	/** Whether the launch's project is in the folder already: a folder of its name there, with the file. */
	public static boolean exists(Path directory, String fileName, LaunchInfo launch)
	{
		// Looks for directory/launch name/fileName; a null launch throws NullPointerException.
		return java.nio.file.Files.exists(directory.resolve(launch.getName()).resolve(fileName));
	}
}
