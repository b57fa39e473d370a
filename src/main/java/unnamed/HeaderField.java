package unnamed;

/**
 * The columns of a data file, in the order its header line names them (the names are the column titles).
 * The last column, path, may be missing from a file.
 */
public enum HeaderField {
	/**
	 * Keep this order: it is the order of the columns in the header line.
	 */
	station,
	state,
	stateValue,
	value,
	equipment,
	secondEquipment,
	thirdEquipment,
	x1,
	y1,
	x2,
	y2,
	x3,
	y3,
	x4,
	y4,
	locator,
	path
}
