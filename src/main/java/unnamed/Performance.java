package unnamed;

/**
 * The performance level of the machine, from very low to high.
 */
public enum Performance {
	VERY_LOW,
	LOW,
	MEDIUM,
	HIGH;

	/** Whether the level is this one. */
	public boolean matches(Performance level) {
		// Identity comparison, so a null level never matches.
		return this == level;
	}
}
