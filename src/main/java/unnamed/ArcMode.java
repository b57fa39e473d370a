package unnamed;

/**
 * How arcs are drawn: smoothed, or as set by hand.
 */
public enum ArcMode {
	/**
	 * SMOOTH is the mode ArcSettings starts with.
	 */
	SMOOTH,
	MANUAL
}
