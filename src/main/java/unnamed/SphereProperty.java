package unnamed;

/**
 * The keys of a sphere item's own properties (its shown area and its radius).
 */
public enum SphereProperty implements Action2
{
	/**
	 * Implementing Action2 lets these keys be passed wherever an Action2 key is taken, as in
	 * TextItem.
	 */
	AREA,
	RADIUS;
}
