package unnamed;

import java.nio.file.Path;

/**
 * Path helpers.
 */
public class PathUtil {
	protected PathUtil() {
	}

	/** Whether the path is no path: null or empty. */
	public static boolean isEmpty(Path path) {
		return path == null || path.toString().isEmpty();
	}

	// ScanRunner: a thread pool per disk (file system root), so one disk's work doesn't wait on another's.
	private static final java.util.Map<Path, java.util.concurrent.ExecutorService> executors = new java.util.concurrent.ConcurrentHashMap<>();

	/** The thread pool of the disk the path is on. */
	public static java.util.concurrent.ExecutorService executorFor(Path path) {
		// A null path, or one whose absolute form has no root, shares a single pool kept under the
		// empty path.
		Path root = path == null || path.toAbsolutePath().getRoot() == null ? Path.of("") : path.toAbsolutePath().getRoot();
		// computeIfAbsent on the concurrent map makes at most one pool per root, even under
		// concurrent calls. Pools are never removed. Daemon threads keep them from holding the JVM
		// open.
		return executors.computeIfAbsent(root, r -> java.util.concurrent.Executors.newCachedThreadPool(task -> {
			Thread t = new Thread(task, "disk " + r);
			t.setDaemon(true);
			return t;
		}));
	}

	/** The number of disk thread pools made. */
	public static int executorCount() {
		return executors.size();
	}
}
