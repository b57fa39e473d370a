package unnamed;

/**
 * Compares a nominal size with a measured one.
 */
public final class SizeCheck
{

	private SizeCheck()
	{
	}

	/**
	 * Whether the width and height match the two measured edge lengths within
	 * the tolerance, in the same order or crosswise; when crosswise and
	 * {@code crosswise} is given, its first entry is set true.
	 */
	public static boolean fits(double width, double height, double edge1, double edge2, double tolerance, boolean[] crosswise)
	{
		// The same order is tried first, so when both orders fit, crosswise is not set.
		if (Math.abs(width - edge1) <= tolerance && Math.abs(height - edge2) <= tolerance)
			return true;
		if (Math.abs(width - edge2) <= tolerance && Math.abs(height - edge1) <= tolerance) {
			// crosswise is only ever set to true, never cleared; a caller reusing the array must
			// reset it.
			if (crosswise != null && crosswise.length > 0)
				crosswise[0] = true;
			return true;
		}
		return false;
	}
}
