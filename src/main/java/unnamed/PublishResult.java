package unnamed;

/**
 * How a build or creation job ended: done, or skipped (cancelled, or nothing to do).
 */
public enum PublishResult {
	SUCCESS,
	SKIPPED
}
