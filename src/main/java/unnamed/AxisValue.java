package unnamed;

/**
 * One of a clip's six control axes (see {@link ModifierList}): whether it is
 * in use and shown, its name, its range and the spacing of its ticks.
 */
public class AxisValue {
	public boolean enabled = false;
	/**
	 * Both flags start false and the range is 0 to 0, so a new axis is unused, hidden and empty.
	 */
	public boolean visible = false;
	public String name = "";
	public double min = 0.0;
	public double max = 0.0;
	public double tickSpacing = 0.0;
}
