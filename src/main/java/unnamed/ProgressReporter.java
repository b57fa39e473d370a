package unnamed;

/**
 * Where a long job reports how far it is: a status text, a progress from 0 to 1, and the end
 * (hideWindow). The splash window (AboutFrame) is one; a job without a window takes the plain
 * reporter, which shows nothing, so every method has that as its default.
 */
public interface ProgressReporter {
	default void setStatus(String status) {
	}

	default void setProgress(double progress) {
	}

	default void hideWindow() {
	}

	/** The job's progress (0 to 1) and its throughput (ScanRunner). */
	default void accept(float progress, float throughput) {
		// By default the throughput is dropped, and the float progress is passed on as a double.
		setProgress(progress);
	}

	/** The job started on the named file. */
	default void fileStarted(String name) {
		// By default the file name becomes the status text.
		setStatus(name);
	}
}
