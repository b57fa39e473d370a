package unnamed;

/**
 * The type of a value shown in a field: a text or a 3D position.
 */
public enum CoordinateType {
	/**
	 * A plain text value.
	 */
	STRING,
	/**
	 * A point given by three coordinates.
	 */
	POSITION3
}
