package unnamed;

import Geometry2.Matrix;
import Geometry2.Vector3;

import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Tuple3f;

/**
 * Static vector and point helpers of the scene geometry.
 */
public final class Geometry
{

	private Geometry()
	{
	}

	public static double dot(Tuple3f a, Tuple3f b)
	{
		// Each product is taken in double, so float rounding in the products is avoided.
		return (double) a.x * b.x + (double) a.y * b.y + (double) a.z * b.z;
	}

	public static Vector3 cross(Tuple3f a, Tuple3f b)
	{
		return new Vector3((double) a.y * b.z - (double) a.z * b.y, (double) a.z * b.x - (double) a.x * b.z, (double) a.x * b.y - (double) a.y * b.x);
	}

	/** The vector from b to a. */
	public static Vector3 difference(Tuple3d a, Tuple3d b)
	{
		return new Vector3(a.x - b.x, a.y - b.y, a.z - b.z);
	}

	/** The point moved by distance along the direction. */
	public static Matrix offset(Tuple3d point, Tuple3f direction, double distance)
	{
		return new Matrix(point.x + distance * direction.x, point.y + distance * direction.y, point.z + distance * direction.z);
	}

	/** The vector from a to b. */
	public static Geometry2.Vector3f vectorBetween(Tuple3f a, Tuple3f b)
	{
		return new Geometry2.Vector3f(b.x - a.x, b.y - a.y, b.z - a.z);
	}

	/**
	 * Arguments typed as vecmath Vector3f pick this overload over the Tuple3f one, so the result
	 * is a float worked out in float.
	 */
	public static float dot(org.jogamp.vecmath.Vector3f a, org.jogamp.vecmath.Vector3f b)
	{
		return a.x * b.x + a.y * b.y + a.z * b.z;
	}

	public static double dotComponents(double ax, double ay, double az, double bx, double by, double bz)
	{
		return ax * bx + ay * by + az * bz;
	}

	/** The vector from b to a. */
	public static Vector3 difference(Tuple3f a, Tuple3d b)
	{
		return new Vector3(a.x - b.x, a.y - b.y, a.z - b.z);
	}

	/**
	 * The point projected onto the line through origin along direction; with {@code clamp}
	 * the result is kept on the origin's side (no negative distance).
	 */
	public static Matrix projectOntoLine(Tuple3d point, Tuple3f origin, Tuple3f direction, boolean clamp)
	{
		// Dividing by the squared length lets the direction have any length. Example: point
		// (2,3,0), origin (0,0,0), direction (2,0,0) gives t = 4/4 = 1 and the point (2,0,0).
		double len2 = (double) direction.x * direction.x + (double) direction.y * direction.y + (double) direction.z * direction.z;
		if (len2 == 0.0D)
			return new Matrix(origin);
		double t = ((point.x - origin.x) * direction.x + (point.y - origin.y) * direction.y + (point.z - origin.z) * direction.z) / len2;
		if (clamp && t < 0.0D)
			t = 0.0D;
		return new Matrix(origin.x + t * direction.x, origin.y + t * direction.y, origin.z + t * direction.z);
	}

	/** The moved point kept on the line through anchor along axis (the drag limited to one axis). */
	public static Matrix constrainToAxis(Tuple3d moved, Tuple3f axis, Tuple3f anchor, Tuple3f lineAxis)
	{
		return projectOntoLine(moved, anchor, lineAxis, false);
	}

	/** The point projected onto the line through the anchor along the axis (a drag kept on one axis). */
	public static Geometry2.Point3f constrainPointToAxis(Tuple3f point, Tuple3f axis, Tuple3f anchor, Tuple3f lineAxis)
	{
		return new Geometry2.Point3f(projectOntoLine(new Matrix(point), anchor, lineAxis, false));
	}

	/**
	 * The point of the line through point along direction that comes closest to the ray from
	 * rayOrigin along rayDirection (the eye ray); the point itself when the two are parallel.
	 */
	public static Matrix closestPoint(Tuple3f point, Tuple3f direction, Tuple3d rayOrigin, Tuple3f rayDirection)
	{
		double ux = direction.x, uy = direction.y, uz = direction.z;
		double vx = rayDirection.x, vy = rayDirection.y, vz = rayDirection.z;
		double wx = point.x - rayOrigin.x, wy = point.y - rayOrigin.y, wz = point.z - rayOrigin.z;
		double a = ux * ux + uy * uy + uz * uz;
		double b = ux * vx + uy * vy + uz * vz;
		double c = vx * vx + vy * vy + vz * vz;
		double d = ux * wx + uy * wy + uz * wz;
		double e = vx * wx + vy * wy + vz * wz;
		// den is zero when the lines are parallel. The 1e-12 bound is absolute, so it depends on
		// how long the two directions are.
		double den = a * c - b * b;
		if (Math.abs(den) < 1e-12)
			return new Matrix(point);
		// s is the parameter along direction, so the point moves by s times the direction's own
		// length.
		double s = (b * e - c * d) / den;
		return new Matrix(point.x + s * ux, point.y + s * uy, point.z + s * uz);
	}

	/** The point moved by factor times the vector. */
	public static Matrix translate(Tuple3d point, Tuple3f vector, double factor)
	{
		return new Matrix(point.x + factor * vector.x, point.y + factor * vector.y, point.z + factor * vector.z);
	}

	public static Geometry2.Vector3f defaultXAxis()
	{
		return new Geometry2.Vector3f(1.0F, 0.0F, 0.0F);
	}

	public static Geometry2.Vector3f defaultYAxis()
	{
		return new Geometry2.Vector3f(0.0F, 1.0F, 0.0F);
	}

	public static Geometry2.Vector3f defaultZAxis()
	{
		return new Geometry2.Vector3f(0.0F, 0.0F, 1.0F);
	}

	/** The unit direction from (bx, by, bz) to (ax, ay, az), or null when the points are the same. */
	public static Vector3 directionBetween(double ax, double ay, double az, double bx, double by, double bz)
	{
		double dx = ax - bx, dy = ay - by, dz = az - bz;
		double len = Math.sqrt(dx * dx + dy * dy + dz * dz);
		// Only points that are exactly the same give null; very close points still give a
		// direction.
		if (len == 0.0D)
			return null;
		return new Vector3(dx / len, dy / len, dz / len);
	}

	/**
	 * How far the direction from tail to tip turns away from the axis: the sine of the angle
	 * between them (0 along the axis, 1 square to it, and 1 when tail and tip are the same).
	 */
	public static double axisDeviation(double tx, double ty, double tz, double px, double py, double pz, double ax, double ay, double az)
	{
		double dx = px - tx, dy = py - ty, dz = pz - tz;
		// The cross product's length is |d||a| times the sine. Example: d = (1,1,0), a = (1,0,0)
		// gives 1 / (1.414 x 1) = 0.707, the sine of 45 degrees.
		double cx = dy * az - dz * ay, cy = dz * ax - dx * az, cz = dx * ay - dy * ax;
		double len = Math.sqrt(dx * dx + dy * dy + dz * dz) * Math.sqrt(ax * ax + ay * ay + az * az);
		if (len == 0.0D)
			return 1.0D;
		return Math.sqrt(cx * cx + cy * cy + cz * cz) / len;
	}

	/** The point projected onto the plane through the anchor square to normal (the flag changes nothing for a plane). */
	public static Geometry2.Point3f projectOntoPlane(Tuple3f point, Tuple3f anchor, Tuple3f normal, boolean clamp)
	{
		double len2 = (double) normal.x * normal.x + (double) normal.y * normal.y + (double) normal.z * normal.z;
		if (len2 == 0.0D)
			return new Geometry2.Point3f(point);
		// Dividing by the squared length lets the normal have any length.
		double t = ((point.x - anchor.x) * normal.x + (point.y - anchor.y) * normal.y + (point.z - anchor.z) * normal.z) / len2;
		return new Geometry2.Point3f((float) (point.x - t * normal.x), (float) (point.y - t * normal.y), (float) (point.z - t * normal.z));
	}

	/** A length kept in metres, in the unit lengths are shown in (millimetres). */
	public static double toDisplayValue(double metres)
	{
		// Example: 0.25 m is shown as 250.
		return metres * 1000.0;
	}

	/** The distance between two points. */
	public static double distance(Tuple3f a, Tuple3f b)
	{
		return distance(a.x, a.y, a.z, b.x, b.y, b.z);
	}

	public static double distance(double ax, double ay, double az, double bx, double by, double bz)
	{
		double dx = bx - ax, dy = by - ay, dz = bz - az;
		return Math.sqrt(dx * dx + dy * dy + dz * dz);
	}

	/** The point (x, y, z) moved by the vector (dx, dy, dz). */
	public static Matrix offset(double x, double y, double z, double dx, double dy, double dz)
	{
		return new Matrix(x + dx, y + dy, z + dz);
	}

	/**
	 * The vector with its part along the plane's normal taken away (the normal need not be a unit
	 * vector); with {@code normalize} the result is made a unit vector.
	 */
	public static Vector3 projectOnPlane(Tuple3f vector, Tuple3f normal, boolean normalize)
	{
		double nn = (double) normal.x * normal.x + (double) normal.y * normal.y + (double) normal.z * normal.z;
		// A zero normal leaves the vector as it is.
		double d = nn == 0.0D ? 0.0D : dot(vector, normal) / nn;
		Vector3 v = new Vector3(vector.x - d * normal.x, vector.y - d * normal.y, vector.z - d * normal.z);
		if (normalize)
			v.normalize();
		return v;
	}

	/**
	 * Where the line through the point along the direction meets the plane through planePoint with
	 * the normal; null when the line runs parallel to the plane.
	 */
	public static Matrix intersectPlane(Tuple3d planePoint, Tuple3f normal, Tuple3f point, Tuple3f direction)
	{
		double dn = dot(direction, normal);
		if (Math.abs(dn) < 1e-12D)
			return null;
		// t solves (point + t direction - planePoint) . normal = 0. A negative t is kept, so a
		// crossing behind the point is returned too.
		double t = ((planePoint.x - point.x) * normal.x + (planePoint.y - point.y) * normal.y + (planePoint.z - point.z) * normal.z) / dn;
		return new Matrix(point.x + t * direction.x, point.y + t * direction.y, point.z + t * direction.z);
	}

	public static double distance(Tuple3d a, Tuple3d b)
	{
		return distance(a.x, a.y, a.z, b.x, b.y, b.z);
	}

	/** Same as {@link #distance(Tuple3f, Tuple3f)}. */
	public static double pointDistance(Tuple3f a, Tuple3f b)
	{
		return distance(a, b);
	}

	public static Matrix midpoint(Tuple3d a, Tuple3d b)
	{
		return new Matrix(0.5D * (a.x + b.x), 0.5D * (a.y + b.y), 0.5D * (a.z + b.z));
	}

	public static Geometry2.Point3f pointMidpoint(Tuple3f a, Tuple3f b)
	{
		return new Geometry2.Point3f(0.5F * (a.x + b.x), 0.5F * (a.y + b.y), 0.5F * (a.z + b.z));
	}

	/** The unit vector from a to b, or null when they are the same point. */
	public static Geometry2.Vector3f direction(Tuple3f a, Tuple3f b)
	{
		Geometry2.Vector3f v = vectorBetween(a, b);
		// Only an exactly zero vector gives null.
		if (v.lengthSquared() == 0.0F)
			return null;
		v.normalize();
		return v;
	}

	// ControlFrame: where the camera stands before it is moved: the origin.
	public static Vector3 defaultCameraPosition()
	{
		return new Vector3(0.0, 0.0, 0.0);
	}

	// PathImageExportTool: walking along paths.

	/** The unit direction from a to b. */
	public static Geometry2.Vector3f unitDirection(Tuple3f a, Tuple3f b)
	{
		Geometry2.Vector3f d = new Geometry2.Vector3f(b.x - a.x, b.y - a.y, b.z - a.z);
		d.normalize();
		return d;
	}

	/** The point the distance along the direction from the point. */
	public static Geometry2.Point3f pointAlong(Tuple3f point, Tuple3f direction, double distance)
	{
		return new Geometry2.Point3f((float) (point.x + distance * direction.x), (float) (point.y + distance * direction.y),
				(float) (point.z + distance * direction.z));
	}

	public static double distance(Tuple3f a, Tuple3d b)
	{
		return distance(a.x, a.y, a.z, b.x, b.y, b.z);
	}

	/** The vector from a to b. */
	public static Vector3 vectorBetween(Tuple3d a, Tuple3d b)
	{
		return new Vector3(b.x - a.x, b.y - a.y, b.z - a.z);
	}

	/** The scene's up direction (+Y). */
	public static Vector3 upVector()
	{
		return new Vector3(0.0, 1.0, 0.0);
	}

	// ScanImportDialog: a scan's heading.

	/** The heading (radians) as shown: degrees, 0 to 360. */
	public static double toViewAngle(double radians)
	{
		// Java's % keeps the sign of the left side, so negative angles are shifted up. Example:
		// -pi/2 gives -90, shown as 270; 3 pi gives 180.
		double deg = Math.toDegrees(radians) % 360.0;
		return deg < 0 ? deg + 360.0 : deg;
	}

	/** The rotation about the up axis (radians) of the heading: the heading turned half round (the panorama's middle faces it). */
	public static double toRotation(double heading)
	{
		// Example: a heading of pi gives a rotation of 0.
		return heading - Math.PI;
	}

	// SphereItem: the unit rotation, the closest approach of a ray and distances.

	/** The rotation that turns nothing. */
	public static Geometry2.Quaternion identityOrientation()
	{
		return new Geometry2.Quaternion(0.0f, 0.0f, 0.0f, 1.0f);
	}

	/**
	 * The point of the line (through linePoint along lineDirection) closest to the point
	 * (moved by its offset); null when the line has no direction.
	 */
	public static Matrix closestApproach(Matrix point, Vector3 offset, Matrix linePoint, Vector3 lineDirection)
	{
		double dx = lineDirection.x, dy = lineDirection.y, dz = lineDirection.z;
		double ll = dx * dx + dy * dy + dz * dz;
		if (ll == 0.0)
			return null;
		// A null offset counts as no offset.
		double px = point.x + (offset != null ? offset.x : 0.0) - linePoint.x;
		double py = point.y + (offset != null ? offset.y : 0.0) - linePoint.y;
		double pz = point.z + (offset != null ? offset.z : 0.0) - linePoint.z;
		// Dividing by the squared length lets lineDirection have any length.
		double t = (px * dx + py * dy + pz * dz) / ll;
		return new Matrix(linePoint.x + t * dx, linePoint.y + t * dy, linePoint.z + t * dz);
	}

	public static double distanceBetween(Matrix a, Matrix b)
	{
		return a.distance(b);
	}

	public static double distanceSquared(double ax, double ay, double az, double bx, double by, double bz)
	{
		// No square root, so it is cheaper when distances only need comparing.
		return (ax - bx) * (ax - bx) + (ay - by) * (ay - by) + (az - bz) * (az - bz);
	}
}
