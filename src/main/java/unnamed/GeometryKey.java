package unnamed;

/**
 * The property keys of a swept section: the components of its three axes in
 * output coordinates and its width, depth and height. Its centre keys are
 * CenterKey's.
 */
public enum GeometryKey implements Action2
{
	/**
	 * Listed axis by axis: the x, y and z components of the X axis come first.
	 */
	DIR_X_X,
	DIR_X_Y,
	DIR_X_Z,
	DIR_Y_X,
	DIR_Y_Y,
	DIR_Y_Z,
	DIR_Z_X,
	DIR_Z_Y,
	DIR_Z_Z,
	WIDTH,
	DEPTH,
	HEIGHT
}
