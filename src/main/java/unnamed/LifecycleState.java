package unnamed;

/**
 * The stages of an application context's life: created, then initialized (its window is
 * built), then disposed.
 */
public enum LifecycleState {
	/**
	 * A context passes through these stages in this order, from CREATED to DISPOSED.
	 */
	CREATED,
	INITIALIZED,
	DISPOSED
}
