package unnamed;

/**
 * The report keys of a circular section: its diameter and the components of
 * its three axes in output coordinates. The centre keys are CenterKey's (one
 * set of centre keys; CENTER_X/Y/Z here name them).
 */
public enum ViewKey implements Action2
{
	DIAMETER,
	/**
	 * DIR_A_B is the component B of axis A.
	 */
	DIR_X_X,
	DIR_X_Y,
	DIR_X_Z,
	DIR_Y_X,
	DIR_Y_Y,
	DIR_Y_Z,
	DIR_Z_X,
	DIR_Z_Y,
	DIR_Z_Z;

	/**
	 * These are CenterKey constants, so they are not among ViewKey's values() and they compare
	 * equal to CenterKey's keys.
	 */
	public static final CenterKey CENTER_X = CenterKey.CENTER_X;
	public static final CenterKey CENTER_Y = CenterKey.CENTER_Y;
	public static final CenterKey CENTER_Z = CenterKey.CENTER_Z;
}
