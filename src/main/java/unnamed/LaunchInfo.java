package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * What a project launch is about: the project (name, type, location), its parent, its level,
 * its owner, and free attributes. DetailToolTip turns it into a tooltip; SettingsDialog2 shows
 * its title and detail as the launch status.
 */
public class LaunchInfo
{
	private final String name;
	private final String type;
	private final String location;
	private final String parentName;
	private final String parentType;
	private final int level;
	private final String ownerName;
	private final String ownerId;
	/**
	 * Keeps insertion order. After refresh that is the Properties' iteration order, not the order
	 * of the file.
	 */
	private final Map<String, String> attributes = new LinkedHashMap<>();

	public LaunchInfo(String name, String type, String location, String parentName, String parentType, int level,
			String ownerName, String ownerId)
	{
		this.name = name;
		this.type = type;
		this.location = location;
		this.parentName = parentName;
		this.parentType = parentType;
		this.level = level;
		this.ownerName = ownerName;
		this.ownerId = ownerId;
	}

	public String getName()
	{
		return name;
	}

	public String getType()
	{
		return type;
	}

	public String getLocation()
	{
		return location;
	}

	public String getParentName()
	{
		return parentName;
	}

	public String getParentType()
	{
		return parentType;
	}

	public int getLevel()
	{
		return level;
	}

	public String getOwnerName()
	{
		return ownerName;
	}

	public String getOwnerId()
	{
		return ownerId;
	}

	/** The launch's free attributes, in the order they were put. */
	public Map<String, String> getAttributes()
	{
		// The live map, not a copy: puts by a caller change the launch and getVersion.
		return attributes;
	}

	/** The title of the launch: the project's name. */
	public String getTitle()
	{
		return name;
	}

	/** The detail of the launch: where the project lies. */
	public String getDetail()
	{
		return location;
	}

	/**
	 * The launch in one line: name and type; with full, also its level and owner.
	 */
	public String describe(boolean full)
	{
		StringBuilder sb = new StringBuilder();
		// A null name or type prints as "null". Example: "demo (app)", with full "demo (app) 2
		// owner 7".
		sb.append(name).append(' ').append('(').append(type).append(')');
		if (full)
		{
			sb.append(' ').append(level).append(' ').append(ownerName).append(' ').append(ownerId);
		}
		return sb.toString();
	}

	// The splash window (AboutFrame) shows where the launch runs: the platform, the application
	// (the project's name) and the instance it was launched from (its owner), and the
	// configuration the launch reads (the project's location).

	/** The platform the program runs on: the operating system and its architecture. */
	public String getPlatformName()
	{
		return System.getProperty("os.name") + ' ' + System.getProperty("os.arch");
	}

	public String getApplicationName()
	{
		return name;
	}

	public String getInstanceName()
	{
		return ownerName;
	}

	public String getConfigurationLocation()
	{
		return location;
	}

	/** The configuration's location as a path, or null when the launch has none. */
	public java.nio.file.Path getConfigurationPath()
	{
		// Paths.get throws InvalidPathException for a location the file system cannot parse.
		return location == null ? null : java.nio.file.Paths.get(location);
	}

	// The project licence (LicenseGuard): a launched project runs only with its own licence file,
	// made out for the project's id and lying in the project's folder.

	/** Every project launch needs its project licence. */
	public boolean isLicenseRequired()
	{
		return true;
	}

	/** The folder of the project's licence file: the project's folder (the location, or its folder when it is a file). */
	public java.nio.file.Path getLicenseDir()
	{
		java.nio.file.Path path = getInstallPath();
		// Only an existing file is replaced by its folder. A folder or a path that does not exist
		// is returned as it stands.
		if (path != null && java.nio.file.Files.isRegularFile(path))
		{
			path = path.getParent();
		}
		return path;
	}

	/** The id the project licence must be made out for: the project's name. */
	public String getProjectId()
	{
		return name;
	}

	/** The id of the computer the project runs on (from its host name). */
	public String getHardwareId()
	{
		return com.license4j.HardwareID.getHardwareIDFromHostName();
	}

	/** Where the project is installed: its location. */
	public java.nio.file.Path getInstallPath()
	{
		return getConfigurationPath();
	}

	// LocationDialog: a launch read from a project folder's descriptor. The descriptor is a
	// properties file (FILE_NAME) in the project's folder; its keys are the launch's values (DEFAULT_KEY, the
	// name, is the one every descriptor has). The first commit does not say its format: this is the plainest.
	public static final String FILE_NAME = "project.properties";
	public static final String DEFAULT_KEY = "name";
	public static final String TYPE_KEY = "type";
	public static final String VERSION_KEY = "version";

	/**
	 * The launch of the project at the path (its folder, or with isFile its descriptor file): the values of its
	 * descriptor, when there is one; the folder's name otherwise. Null for no path.
	 */
	public static LaunchInfo load(java.nio.file.Path path, boolean isFile)
	{
		if (path == null || path.toString().isEmpty())
			return null;
		// Made absolute first, so a bare descriptor file name still has a parent folder.
		java.nio.file.Path folder = isFile ? path.toAbsolutePath().getParent() : path.toAbsolutePath();
		java.util.Properties values = read(folder.resolve(FILE_NAME));
		// A root folder has no file name, so only the descriptor can name its launch.
		java.nio.file.Path folderName = folder.getFileName();
		// Level 0 and no parent or owner, since the descriptor gives only name and type.
		LaunchInfo launch = new LaunchInfo(values.getProperty(DEFAULT_KEY, folderName == null ? "" : folderName.toString()),
				values.getProperty(TYPE_KEY, ""), folder.toString(), null, null, 0, null, null);
		// Copies every descriptor key, name and type included, into the attributes. This reads the
		// file a second time.
		launch.refresh();
		return launch;
	}

	private static java.util.Properties read(java.nio.file.Path file)
	{
		java.util.Properties values = new java.util.Properties();
		if (java.nio.file.Files.isRegularFile(file))
		{
			// Read as UTF-8 through a Reader. Properties.load from a stream would read ISO-8859-1.
			try (java.io.Reader reader = java.nio.file.Files.newBufferedReader(file, java.nio.charset.StandardCharsets.UTF_8))
			{
				values.load(reader);
			}
			catch (java.io.IOException e)
			{
				// A failed read is only logged. Values loaded before the failure are kept.
				Log.logger.warn(Log.describe(e));
			}
		}
		return values;
	}

	/** The project's folder. */
	public java.nio.file.Path getRootPath()
	{
		// Needs a location, which load always sets.
		return java.nio.file.Paths.get(location);
	}

	/** The project's version, from its descriptor ("" when it gives none). */
	public String getVersion()
	{
		String version = attributes.get(VERSION_KEY);
		return version == null ? "" : version;
	}

	/** Reads the descriptor's values again into the attributes. */
	public void refresh()
	{
		// Only puts: a key removed from the descriptor keeps its last value.
		for (java.util.Map.Entry<Object, Object> entry : read(getRootPath().resolve(FILE_NAME)).entrySet())
			attributes.put(entry.getKey().toString(), entry.getValue().toString());
	}
}
