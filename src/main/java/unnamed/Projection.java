package unnamed;

/**
 * How a project's values are projected: in the original units (ORIG) or along the Z axis (Z).
 * (CircularSection builds a different thing under this name, a projection of a drag between
 * two events.)
 */
public enum Projection {
	ORIG,
	Z;

	// ScanImportDialog: the projection of a panorama image by its height.

	/** Z for a panorama of some height (projected round the Z axis); ORIG for none. */
	public static Projection fromHeight(int height) {
		// A zero or negative height counts as no panorama.
		return height > 0 ? Z : ORIG;
	}
}
