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
}
