package unnamed;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.image.BufferedImage;
import java.util.List;

import Geometry2.Angles3;
import Geometry2.Matrix;
import Geometry2.Point3f;
import Geometry2.Vector3;

import styles.ShapeStyle;

/**
 * The production options of a section's shape: its scale and offset, whether
 * it is joined to others or stands alone, its detail and style, its edges and
 * floor. Also stamps a section's footprint into a ground image and refits
 * corner points to the stamped size.
 */
public class ShapeOptions
{

	public double scaleX = 1.0D;
	public double scaleY = 1.0D;
	public double offsetX;
	public double offsetY;
	public boolean joined;
	public boolean standalone = true;
	public int detail;
	public ShapeStyle style = ShapeStyle.STANDARD;
	public boolean autoAlign;
	public boolean showEdges;
	public double edgeWidth;
	public double edgeOffset;
	public Color edgeColor = Color.BLACK;
	public boolean showFloor;
	public double rotation;

	/**
	 * Moves the corner points so that they span the given size round the
	 * centre, keeping their directions from it: each point is put at its
	 * place on the size's rectangle, scaled by the edges measured (e1 along the
	 * first edge, e2 along the second) against the size. The tile size caps the
	 * result.
	 */
	public static void fitCorners(Vector3 size, Matrix centre, Vector3 tileSize, List<Point3f> corners, double e1, double e2)
	{
		// Exactly four corners and two positive edges are needed; otherwise the corners are left
		// unchanged.
		if (corners == null || corners.size() != 4 || e1 <= 0.0D || e2 <= 0.0D)
			return;
		// The size is capped by the tile first: size 2, tile 1.5 and e1 3 give sx = 1.5 / 3 = 0.5.
		double sx = Math.min(size.x, tileSize.x) / e1;
		double sy = Math.min(size.y, tileSize.y) / e2;
		Point3f c = new Point3f();
		// c is the average of the four corners.
		for (Point3f p : corners)
			c.add(p);
		c.scale(0.25F);
		// The first edge (corner 0 to corner 1) gives the direction that is scaled by sx; those
		// two corners must differ for it to have a direction.
		Vector3 u = new Vector3(corners.get(1).x - corners.get(0).x, corners.get(1).y - corners.get(0).y, corners.get(1).z - corners.get(0).z);
		u.normalize();
		for (Point3f p : corners)
		{
			double dx = p.x - c.x, dy = p.y - c.y, dz = p.z - c.z;
			// a is the offset along u, and b is the rest of the offset; b is scaled by sy.
			double a = dx * u.x + dy * u.y + dz * u.z;
			double bx = dx - a * u.x, by = dy - a * u.y, bz = dz - a * u.z;
			// Point = centre + sx·a·u + sy·b. With a = 1.5, sx = 0.5, b = (0,1,0) and sy = 2, this
			// is centre + 0.75·u + (0,2,0).
			p.set((float) (centre.x + sx * a * u.x + sy * bx), (float) (centre.y + sx * a * u.y + sy * by),
					(float) (centre.z + sx * a * u.z + sy * bz));
		}
	}

	/**
	 * Draws the footprint of the section into the ground image: the tile's
	 * frame puts the image in the scene (its centre at the origin, metresPerPixel
	 * a pixel), the section's frame the footprint, a rectangle of the outer
	 * half size (filled) less the inner half size when given (a ring).
	 *
	 * @param scale factor of the footprint
	 * @return whether anything of the footprint lies on the image
	 */
	public static boolean stamp(BufferedImage image, double metresPerPixel, Frame2 tile, double scale, Frame2 frame,
			List<Point3f> vertices, double width, double height, Angles3 outer, Angles3 inner)
	{
		// Any missing argument or a resolution that is not positive gives false and draws nothing.
		if (image == null || tile == null || frame == null || metresPerPixel <= 0.0D || outer == null)
			return false;
		Polygon outside = footprint(image, metresPerPixel, tile, frame, scale * outer.x, scale * outer.y);
		// Only the bounding box is tested. A footprint wholly off the image gives false and leaves
		// the image as it was.
		if (!outside.getBounds().intersects(new java.awt.Rectangle(0, 0, image.getWidth(), image.getHeight())))
			return false;
		Graphics2D g = image.createGraphics();
		try
		{
			g.setColor(Color.WHITE);
			g.fillPolygon(outside);
			// The inner rectangle is painted black after the white, leaving a ring; swapping the
			// order would lose the hole.
			if (inner != null)
			{
				g.setColor(Color.BLACK);
				g.fillPolygon(footprint(image, metresPerPixel, tile, frame, scale * inner.x, scale * inner.y));
			}
		}
		finally
		{
			// dispose is in finally, so the graphics are released even when a fill throws.
			g.dispose();
		}
		return true;
	}

	private static Polygon footprint(BufferedImage image, double metresPerPixel, Frame2 tile, Frame2 frame, double hx, double hy)
	{
		Polygon p = new Polygon();
		// The corners go round the rectangle in order, so the polygon never crosses itself.
		double[][] corners = { { -hx, -hy }, { hx, -hy }, { hx, hy }, { -hx, hy } };
		for (double[] c : corners)
		{
			Matrix w = frame.toWorld(c[0], c[1], 0.0D);
			double lx = tile.localX(w.x, w.y, w.z);
			double ly = tile.localY(w.x, w.y, w.z);
			// The tile's origin is the image centre, and image y grows downward, so ly is
			// subtracted. Width 1024, lx 0.1 and 0.001 m per pixel give x = 512 + 100 = 612.
			p.addPoint((int) Math.round(0.5D * image.getWidth() + lx / metresPerPixel),
					(int) Math.round(0.5D * image.getHeight() - ly / metresPerPixel));
		}
		return p;
	}
}
