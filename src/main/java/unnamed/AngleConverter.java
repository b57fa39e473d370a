package unnamed;

import Geometry2.Angles3;

/**
 * Turns a direction in output coordinates (X east, Y north, Z up) into its
 * compass angles.
 */
public final class AngleConverter
{

	private AngleConverter()
	{
	}

	/**
	 * Puts the azimuth of the direction into {@code out.x} (from north towards
	 * east, 0 to 2 pi) and its elevation into {@code out.y} (up positive,
	 * -pi/2 to pi/2), both in radians.
	 */
	public static void toAngles(double x, double y, double z, Angles3 out)
	{
		// atan2(x, y) measures from north (Y) towards east (X). For example, (1, 1, 0) gives pi/4.
		double azimuth = Math.atan2(x, y);
		// Moves (-pi, 0) into (pi, 2 pi): due west, -pi/2, becomes 3 pi/2.
		if (azimuth < 0.0D)
			azimuth += 2.0D * Math.PI;
		out.x = azimuth;
		// The elevation is taken against the horizontal length, so it stays within -pi/2 to pi/2;
		// straight up gives pi/2.
		out.y = Math.atan2(z, Math.sqrt(x * x + y * y));
	}

	/** The transform that changes nothing (PlacementDialog reverts a placement with it). */
	public static Geometry2.Transform identity()
	{
		Geometry2.Transform transform = new Geometry2.Transform();
		transform.setIdentity();
		return transform;
	}
}
