package unnamed;

import Geometry2.Matrix;
import Geometry2.Vector3;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map;

import org.jogamp.java3d.Appearance;
import org.jogamp.java3d.GeometryArray;
import org.jogamp.java3d.Material;
import org.jogamp.java3d.PolygonAttributes;
import org.jogamp.java3d.QuadArray;
import org.jogamp.java3d.RenderingAttributes;
import org.jogamp.java3d.Shape3D;
import org.jogamp.java3d.TriangleArray;
import org.jogamp.vecmath.Color3f;

/**
 * A cylindrical surface in the scene: the tube of a radius round the axis
 * from a start point to an end point, with or without a cap at each end.
 * {@link #rebuild()} samples it into rings of points, {@link #build} makes
 * its Java 3D node, and it answers the distance of a point from it and where
 * a ray meets it.
 */
public class SurfaceMesh
{

	/** The points on each ring of the tube (as many as CircularSection.SEGMENT_COUNT). */
	public static final int SEGMENTS = 32;

	private final Body owner;
	private final FileNamer namer;
	/**
	 * A key that was never set reads as false in getFlag.
	 */
	private final Map<String, Boolean> flags = new HashMap<>();
	private String name;
	private Color color = Color.WHITE;
	private boolean visible;
	private Matrix start = new Matrix();
	private Matrix end = new Matrix();
	private double radius;
	/**
	 * Index 0 is the start cap and index 1 is the end cap; both ends are open by default.
	 */
	private boolean[] caps = { false, false };
	/**
	 * The rings stay empty until rebuild runs, so build before that makes a shape with no geometry
	 * and toShape gives an empty box.
	 */
	private Matrix[] startRing = new Matrix[0];
	private Matrix[] endRing = new Matrix[0];

	/** The built node, set by {@link #build}. */
	public MeshNode node;

	/**
	 * @param owner the body the mesh belongs to, or null
	 * @param namer the coordinate system the mesh's points are given in
	 */
	public SurfaceMesh(Body owner, FileNamer namer)
	{
		this.owner = owner;
		this.namer = namer;
	}

	public void setFlag(String key, boolean value)
	{
		flags.put(key, Boolean.valueOf(value));
	}

	/** The flag, false when not set. */
	public boolean getFlag(String key)
	{
		return Boolean.TRUE.equals(flags.get(key));
	}

	/** Sets the colour; notify and children are for meshes with listeners and parts, which this has not. */
	public void setColor(Color color, boolean notify, boolean children)
	{
		// notify and children are ignored here.
		this.color = color;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public void setVisible(boolean visible)
	{
		this.visible = visible;
	}

	/** Sets the axis from the start point to the end point and the radius. */
	public void setAxis(Matrix start, Matrix end, double radius)
	{
		// The rings are not resampled here; build shows the old tube until rebuild is called.
		this.start = new Matrix(start);
		this.end = new Matrix(end);
		this.radius = radius;
	}

	/** Whether the start and the end are closed. */
	public void setCaps(boolean[] caps)
	{
		// A shorter array leaves the missing ends open and extra entries are ignored, so {true}
		// closes only the start.
		this.caps = new boolean[] { caps.length > 0 && caps[0], caps.length > 1 && caps[1] };
	}

	/** Samples the rings of the tube's two ends again from its axis and radius. */
	public void rebuild()
	{
		Vector3 axis = Geometry.difference(end, start);
		double length = axis.length();
		axis.normalize();
		// X square to the axis, Y = axis x X: then the frame's Z is the axis and X, Y span the rings
		Vector3 x0 = Math.abs(axis.x) < 0.9D ? new Vector3(1.0D, 0.0D, 0.0D) : new Vector3(0.0D, 1.0D, 0.0D);
		double along = Geometry.dot(x0, axis);
		// Removing the part of the seed along the axis leaves a vector square to it, which becomes
		// the ring's X direction.
		x0.set(x0.x - along * axis.x, x0.y - along * axis.y, x0.z - along * axis.z);
		x0.normalize();
		Frame2 frame = new Frame2();
		frame.setOrigin(start);
		frame.setAxes(x0, Geometry.cross(axis, x0), false, false);
		startRing = new Matrix[SEGMENTS];
		endRing = new Matrix[SEGMENTS];
		for (int i = 0; i < SEGMENTS; i++) {
			// The angles run from 0 up to, but not including, 2π in 32 steps of 11.25°, so the
			// last point doesn't repeat the first.
			double angle = 2.0D * Math.PI * i / SEGMENTS;
			double x = radius * Math.cos(angle);
			double y = radius * Math.sin(angle);
			startRing[i] = frame.toWorld(x, y, 0.0D);
			// The end ring uses the same x and y at height length, so each end point sits straight
			// above its start point and the side quads are not twisted.
			endRing[i] = frame.toWorld(x, y, length);
		}
	}

	/**
	 * Makes the node of the mesh (sides as quads, the caps as triangle fans)
	 * in its colour, shown from both sides and hidden when not visible; its
	 * user data is the owner given here, else the mesh's owner.
	 *
	 * @return this mesh, with {@link #node} set
	 */
	public SurfaceMesh build(Colorizer colorizer, Body body)
	{
		int n = startRing.length;
		Shape3D shape = new Shape3D();
		// A new Shape3D holds a single null geometry entry; clearing it leaves only the arrays
		// added below.
		shape.removeAllGeometries();
		if (n > 0) {
			QuadArray sides = new QuadArray(4 * n, GeometryArray.COORDINATES);
			for (int i = 0; i < n; i++) {
				// j wraps round to 0, so the last quad closes the tube back onto the first ring
				// point.
				int j = (i + 1) % n;
				// The corners go start i, start j, end j, end i, walking round the quad's edge
				// rather than crossing it.
				sides.setCoordinate(4 * i, startRing[i]);
				sides.setCoordinate(4 * i + 1, startRing[j]);
				sides.setCoordinate(4 * i + 2, endRing[j]);
				sides.setCoordinate(4 * i + 3, endRing[i]);
			}
			shape.addGeometry(sides);
			for (int c = 0; c < 2; c++) {
				if (!caps[c])
					continue;
				Matrix[] ring = c == 0 ? startRing : endRing;
				Matrix centre = c == 0 ? start : end;
				TriangleArray cap = new TriangleArray(3 * n, GeometryArray.COORDINATES);
				for (int i = 0; i < n; i++) {
					cap.setCoordinate(3 * i, centre);
					// The start cap takes the ring in the reverse order of the end cap, so the two
					// fans wind opposite ways, matching the ends facing opposite ways.
					cap.setCoordinate(3 * i + 1, ring[c == 0 ? (i + 1) % n : i]);
					cap.setCoordinate(3 * i + 2, ring[c == 0 ? i : (i + 1) % n]);
				}
				shape.addGeometry(cap);
			}
		}
		Appearance appearance = new Appearance();
		Material material = new Material();
		// The 0–255 channels are scaled to 0–1, so 255 becomes 1.0 and 128 becomes about 0.502;
		// alpha is dropped.
		material.setDiffuseColor(new Color3f(color.getRed() / 255.0F, color.getGreen() / 255.0F, color.getBlue() / 255.0F));
		appearance.setMaterial(material);
		// CULL_NONE draws both faces, so the inside of the tube shows through an open end.
		appearance.setPolygonAttributes(new PolygonAttributes(PolygonAttributes.POLYGON_FILL, PolygonAttributes.CULL_NONE, 0.0F));
		RenderingAttributes rendering = new RenderingAttributes();
		// This capability lets the visibility be changed after the node is live.
		rendering.setCapability(RenderingAttributes.ALLOW_VISIBLE_WRITE);
		rendering.setVisible(visible);
		appearance.setRenderingAttributes(rendering);
		shape.setAppearance(appearance);
		shape.setName(name);
		// The body passed in takes priority over the owner; when both are null the user data is
		// null.
		shape.setUserData(body != null ? body : owner);
		node = new MeshNode(shape);
		return this;
	}

	/** A plain node whose tool is the box of the tube's rings. */
	public Node2.Plain toShape()
	{
		Tool tool = new Tool();
		// Only the ring points go into the box; the cap centres lie inside the rings' boxes
		// anyway.
		for (Matrix p : startRing)
			tool.extend(p.x, p.y, p.z);
		for (Matrix p : endRing)
			tool.extend(p.x, p.y, p.z);
		return new Node2.Plain(tool);
	}

	/** The distance of the point from the nearest part of the surface (the side, and the caps it has). */
	public double distanceTo(double x, double y, double z)
	{
		Vector3 axis = Geometry.difference(end, start);
		double length = axis.length();
		// For a zero-length axis the distance is measured from the start point alone, and the
		// radius is ignored.
		if (length == 0.0D)
			return Math.hypot(Math.hypot(x - start.x, y - start.y), z - start.z);
		axis.normalize();
		double dx = x - start.x, dy = y - start.y, dz = z - start.z;
		// t is the point's position along the axis, measured from the start; rho below is its
		// distance from the axis.
		double t = dx * axis.x + dy * axis.y + dz * axis.z;
		// max(0, …) keeps rounding from taking the square root of a slightly negative number.
		double rho = Math.sqrt(Math.max(0.0D, dx * dx + dy * dy + dz * dz - t * t));
		// beyond is how far the point lies past either end of the axis; it is 0 between the ends.
		double beyond = t < 0.0D ? -t : t > length ? t - length : 0.0D;
		// This is the distance to the side, or to the rim circle past an end. For example, with
		// beyond 0, rho 3 and radius 2, the distance is 1.
		double distance = Math.hypot(beyond, rho - radius);
		if (caps[0])
			distance = Math.min(distance, Math.hypot(t, Math.max(0.0D, rho - radius)));
		if (caps[1])
			distance = Math.min(distance, Math.hypot(t - length, Math.max(0.0D, rho - radius)));
		return distance;
	}

	/** The nearest point where the ray from the point along the direction meets the surface, or null. */
	public RayHit intersect(Matrix point, Vector3 direction)
	{
		Vector3 axis = Geometry.difference(end, start);
		double length = axis.length();
		// A zero-length axis or a radius of zero or less never gives a hit.
		if (length == 0.0D || radius <= 0.0D)
			return null;
		axis.normalize();
		double ox = point.x - start.x, oy = point.y - start.y, oz = point.z - start.z;
		double dDotA = direction.x * axis.x + direction.y * axis.y + direction.z * axis.z;
		double oDotA = ox * axis.x + oy * axis.y + oz * axis.z;
		// the parts square to the axis
		double dpx = direction.x - dDotA * axis.x, dpy = direction.y - dDotA * axis.y, dpz = direction.z - dDotA * axis.z;
		double opx = ox - oDotA * axis.x, opy = oy - oDotA * axis.y, opz = oz - oDotA * axis.z;
		// Solving |op + s·dp|² = r² for s finds where the ray's part square to the axis reaches
		// the radius. s is in units of direction, so it equals a distance only when direction has
		// unit length.
		double a = dpx * dpx + dpy * dpy + dpz * dpz;
		double b = 2.0D * (dpx * opx + dpy * opy + dpz * opz);
		double c = opx * opx + opy * opy + opz * opz - radius * radius;
		double best = Double.POSITIVE_INFINITY;
		// When a is near zero the ray runs parallel to the axis and can't cross the side.
		if (a > 1e-12) {
			double disc = b * b - 4.0D * a * c;
			if (disc >= 0.0D) {
				double root = Math.sqrt(disc);
				for (double s : new double[] { (-b - root) / (2.0D * a), (-b + root) / (2.0D * a) }) {
					double t = oDotA + s * dDotA;
					// A root counts only if it lies ahead of the ray start (s ≥ 0) and between the
					// two ends of the axis.
					if (s >= 0.0D && t >= 0.0D && t <= length && s < best)
						best = s;
				}
			}
		}
		// A ray square to the axis never reaches a cap's plane.
		if (Math.abs(dDotA) > 1e-12) {
			for (int k = 0; k < 2; k++) {
				if (!caps[k])
					continue;
				// s is where the ray's position along the axis reaches 0 (the start cap) or length
				// (the end cap).
				double s = ((k == 0 ? 0.0D : length) - oDotA) / dDotA;
				double qx = opx + s * dpx, qy = opy + s * dpy, qz = opz + s * dpz;
				// The hit counts only if it falls inside the disc of the radius.
				if (s >= 0.0D && qx * qx + qy * qy + qz * qz <= radius * radius && s < best)
					best = s;
			}
		}
		if (best == Double.POSITIVE_INFINITY)
			return null;
		// best is the ray parameter, and the hit point is built from the same s, so the two stay
		// consistent for any direction length.
		return new RayHit(best, new Matrix(point.x + best * direction.x, point.y + best * direction.y, point.z + best * direction.z));
	}
}
