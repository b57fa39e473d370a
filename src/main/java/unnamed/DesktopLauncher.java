package unnamed;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.nio.file.Path;

/**
 * Opens a file or folder with the desktop's handler for it (the file manager for a folder), in
 * the background. Where Java's Desktop can't open files, the freedesktop opener is asked.
 */
public final class DesktopLauncher
{
	private static final String OPENER = "xdg-open";

	private DesktopLauncher()
	{
	}

	// A link to open later (an imported record's document): its path and what kind of target it is.
	private String target;
	private Class<?> kind;

	public DesktopLauncher(String target, Class<?> kind)
	{
		this.target = target;
		this.kind = kind;
	}

	public String getTarget()
	{
		return target;
	}

	public Class<?> getKind()
	{
		return kind;
	}

	/** Opens the link's target. */
	public void open()
	{
		open(target);
	}

	public static void open(Path path)
	{
		if (path != null)
			open(path.toFile());
	}

	/**
	 * An empty path is ignored like null.
	 */
	public static void open(String path)
	{
		if (path != null && !path.isEmpty())
			open(new File(path));
	}

	public static void open(File file)
	{
		if (file == null)
			return;
		// Opening runs on its own thread, so a slow or hanging handler never blocks the caller,
		// such as the event thread.
		Thread thread = new Thread(() -> {
			try
			{
				// Without Desktop's OPEN action, xdg-open is started instead; a failure of either
				// is only logged, never thrown to the caller.
				if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.OPEN))
					Desktop.getDesktop().open(file);
				else
					new ProcessBuilder(OPENER, file.getAbsolutePath()).inheritIO().start();
			}
			catch (IOException | RuntimeException e)
			{
				Log.logger.error(e.getMessage());
				Log.logger.debug(Log.stackTrace(e));
			}
		}, DesktopLauncher.class.getSimpleName());
		// A daemon thread, so a pending open does not keep the JVM running.
		thread.setDaemon(true);
		thread.start();
	}
}
