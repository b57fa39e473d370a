package unnamed;

/**
 * The keys of an item's centre in the report and property columns (X, Y, Z in
 * output coordinates). ViewKey's CENTER_X/Y/Z and SweptSection's are these.
 */
public enum CenterKey implements Action2
{
	/**
	 * One key per output axis, in X, Y, Z order.
	 */
	CENTER_X,
	CENTER_Y,
	CENTER_Z
}
