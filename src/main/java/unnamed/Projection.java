package unnamed;

/**
 * How a project's values are projected: in the original units (ORIG) or along the Z axis (Z).
 * (CircularSection builds a different thing under this name, a projection of a drag between
 * two events.)
 */
public enum Projection {
	ORIG,
	Z
}
