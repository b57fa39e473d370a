package unnamed;

/**
 * How a timeline rectangle is drawn: filled, or filled with its border drawn.
 */
public enum FillMode {
	/**
	 * Only these two modes exist, so a rectangle is always filled.
	 */
	FILLED, FILLED_AND_HEDGE
}
