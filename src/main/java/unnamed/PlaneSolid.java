package unnamed;

/**
 * The plane through three points as a solid: the distance of a point is its
 * distance from the plane, and a box meets the plane when it has corners on
 * both sides of it (or on it).
 */
public class PlaneSolid implements SolidModel
{

	private final double px, py, pz;
	private final double nx, ny, nz;
	private final boolean valid;

	public PlaneSolid(double x1, double y1, double z1, double x2, double y2, double z2, double x3, double y3, double z3)
	{
		double ax = x2 - x1, ay = y2 - y1, az = z2 - z1;
		double bx = x3 - x1, by = y3 - y1, bz = z3 - z1;
		// c is the cross product of the two edges, a normal whose length is twice the triangle's
		// area. Collinear or repeated points make it about zero.
		double cx = ay * bz - az * by, cy = az * bx - ax * bz, cz = ax * by - ay * bx;
		double len = Math.sqrt(cx * cx + cy * cy + cz * cz);
		// A degenerate plane keeps a zero normal, so every distance is 0 and intersects returns
		// false.
		valid = len > 1e-12;
		px = x1;
		py = y1;
		pz = z1;
		nx = valid ? cx / len : 0.0D;
		ny = valid ? cy / len : 0.0D;
		nz = valid ? cz / len : 0.0D;
	}

	@Override
	public boolean isValid()
	{
		return valid;
	}

	@Override
	public double distanceTo(double x, double y, double z)
	{
		return Math.abs(signedDistance(x, y, z));
	}

	@Override
	public boolean intersects(Tool box)
	{
		if (!valid || box == null || !box.isValid())
			return false;
		Geometry2.Matrix min = box.getMin();
		Geometry2.Matrix max = box.getMax();
		boolean below = false;
		boolean above = false;
		for (int i = 0; i < 8; i++) {
			// Bits 0, 1 and 2 of i choose min or max for x, y and z, covering all eight corners.
			double d = signedDistance((i & 1) == 0 ? min.x : max.x, (i & 2) == 0 ? min.y : max.y, (i & 4) == 0 ? min.z : max.z);
			// Both tests include 0, so a box that only touches the plane counts as meeting it.
			below |= d <= 0.0D;
			above |= d >= 0.0D;
		}
		return below && above;
	}

	private double signedDistance(double x, double y, double z)
	{
		return (x - px) * nx + (y - py) * ny + (z - pz) * nz;
	}
}
