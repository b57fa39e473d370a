package unnamed;

import java.lang.management.ManagementFactory;
import java.lang.management.OperatingSystemMXBean;

/**
 * The machine's memory, for the diagnostic report.
 */
public final class SystemStats
{
	private static final long MEGABYTE = 1024L * 1024L;

	private SystemStats()
	{
	}

	/** The machine's physical memory in bytes, or -1 where the platform doesn't tell. */
	public static long totalMemory()
	{
		OperatingSystemMXBean os = ManagementFactory.getOperatingSystemMXBean();
		// Only the com.sun.management form of the bean gives the size; on any other platform the
		// result is -1.
		if (os instanceof com.sun.management.OperatingSystemMXBean)
			return ((com.sun.management.OperatingSystemMXBean) os).getTotalMemorySize();
		return -1;
	}

	/** The machine's free physical memory in bytes, or -1 where the platform doesn't tell. */
	public static long freeMemory()
	{
		OperatingSystemMXBean os = ManagementFactory.getOperatingSystemMXBean();
		if (os instanceof com.sun.management.OperatingSystemMXBean)
			return ((com.sun.management.OperatingSystemMXBean) os).getFreeMemorySize();
		return -1;
	}

	/** A byte count as whole megabytes (the callers add the unit). */
	public static String format(long bytes)
	{
		if (bytes < 0)
			return String.valueOf(bytes);
		// Integer division drops the remainder, so 1,572,864 bytes gives "1".
		return String.valueOf(bytes / MEGABYTE);
	}
}
