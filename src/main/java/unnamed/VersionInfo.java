package unnamed;

import java.io.File;
import java.net.URISyntaxException;
import java.time.Instant;

/**
 * The program's version, read from its jar's manifest (Implementation-Version and
 * Specification-Version), and its build time (the time its code was built).
 * Run from plain class folders, the manifest values are absent and null is given.
 */
public final class VersionInfo
{
	private VersionInfo()
	{
	}

	public static String version()
	{
		// Null unless the program runs from a jar whose manifest sets the value.
		return VersionInfo.class.getPackage().getImplementationVersion();
	}

	/** The build time of the program's code. */
	public static String build()
	{
		try
		{
			// The code's location is the jar or the class folder. A file that can't be read gives
			// a lastModified of 0.
			File code = new File(VersionInfo.class.getProtectionDomain().getCodeSource().getLocation().toURI());
			// Instant.toString gives the ISO-8601 form in UTC.
			return Instant.ofEpochMilli(code.lastModified()).toString();
		}
		catch (URISyntaxException | RuntimeException e)
		{
			// Runtime failures, such as a missing code source, also give null.
			return null;
		}
	}

	/** The version of the extension interface the program offers. */
	public static String extensionVersion()
	{
		return VersionInfo.class.getPackage().getSpecificationVersion();
	}

	/** The version in one line (the splash window's feature line); "" when the manifest gives none. */
	public static String getSummary()
	{
		String version = version();
		return version == null ? "" : version;
	}

	/** The build time; "" when it can't be read. */
	public static String getBuildTime()
	{
		String time = build();
		return time == null ? "" : time;
	}
}
