package unnamed;

import Geometry2.Matrix4;

import org.jogamp.java3d.IndexedLineArray;
import org.jogamp.vecmath.Point3d;

/**
 * A box item drawn as its wire (twelve edges): the frame box that a sphere item keeps round
 * itself and that becomes an item of its own when the sphere is finished (SphereItem.onCreated).
 * The box is given in its frame's coordinates (its two opposite corners).
 */
public class ShapeNode extends Flags
{

	private Frame2 frame = new Frame2();
	private final double[] box = new double[6];
	private IndexedLineArray geometry;
	private String title;
	private String tag;
	private Object creator;
	private float lineWidth = 1.0f;
	private boolean filled;
	private boolean lit;
	private Object style;
	private String material;
	private String texture;
	private String shading;
	private Double measureValue;
	private String layer;
	private Flags parentItem;

	public ShapeNode(AppHost host, ClassInfo classInfo)
	{
		super(host, classInfo);
	}

	/** A box of the half sizes round the frame's origin. */
	public static ShapeNode createBox(Frame2 frame, ClassInfo classInfo, double halfX, double halfY, double halfZ, String title,
			float lineWidth, boolean filled, boolean lit, String material, String texture, String shading)
	{
		// Made with no host.
		ShapeNode node = new ShapeNode(null, classInfo);
		node.title = title;
		node.lineWidth = lineWidth;
		node.filled = filled;
		node.lit = lit;
		node.material = material;
		node.texture = texture;
		node.shading = shading;
		// Centred on the frame's origin: half sizes 1, 2, 3 give the corners (-1,-2,-3) and
		// (1,2,3).
		node.setBox(frame, -halfX, -halfY, -halfZ, halfX, halfY, halfZ);
		return node;
	}

	public void setBox(Frame2 frame, double minX, double minY, double minZ, double maxX, double maxY, double maxZ)
	{
		// A new Frame2 is built from the given one instead of keeping the caller's reference.
		this.frame = new Frame2(frame);
		// Layout of box: [0..2] the minimum x, y, z, and [3..5] the maximum. No check is made that
		// min is at most max.
		box[0] = minX;
		box[1] = minY;
		box[2] = minZ;
		box[3] = maxX;
		box[4] = maxY;
		box[5] = maxZ;
	}

	@Override
	public void finish()
	{
		// refresh runs before the base finish, so the wire exists by then.
		refresh();
		super.finish();
	}

	/** Builds the wire anew from the box. */
	public void refresh()
	{
		// 8 corners and 24 indices, two per edge for the twelve edges.
		IndexedLineArray lines = new IndexedLineArray(8, IndexedLineArray.COORDINATES, 24);
		for (int i = 0; i < 8; i++)
			lines.setCoordinate(i, new Point3d(box[(i & 1) == 0 ? 0 : 3], box[(i & 2) == 0 ? 1 : 4], box[(i & 4) == 0 ? 2 : 5]));
		// Index pairs: the first four edges join corners differing in bit 0 (along x), the next
		// four in bit 1 (y), the last four in bit 2 (z).
		int[] edges = { 0, 1, 2, 3, 4, 5, 6, 7, 0, 2, 1, 3, 4, 6, 5, 7, 0, 4, 1, 5, 2, 6, 3, 7 };
		lines.setCoordinateIndices(0, edges);
		geometry = lines;
	}

	/** The wire (in the frame's coordinates), or null before the box is built. */
	public IndexedLineArray getGeometry()
	{
		return geometry;
	}

	/** The frame as a matrix (frame to scene). */
	public Matrix4 getWorldMatrix()
	{
		// The columns are the frame's axes and origin, so the frame point (a, b, c) goes to origin
		// + a·X + b·Y + c·Z.
		Matrix4 m = new Matrix4();
		m.setIdentity();
		Geometry2.Vector3f x = frame.getXAxis();
		Geometry2.Vector3f y = frame.getYAxis();
		Geometry2.Vector3f z = frame.getZAxis();
		m.setColumn(0, x.x, x.y, x.z, 0.0f);
		m.setColumn(1, y.x, y.y, y.z, 0.0f);
		m.setColumn(2, z.x, z.y, z.z, 0.0f);
		Geometry2.Point3f o = frame.getOrigin();
		m.setColumn(3, o.x, o.y, o.z, 1.0f);
		return m;
	}

	public String getTitle()
	{
		return title;
	}

	public void setTitle(String title, boolean notify)
	{
		this.title = title;
	}

	public void setTag(String tag, boolean notify)
	{
		this.tag = tag;
	}

	public void setCreator(Object creator)
	{
		this.creator = creator;
	}

	public void setLineWidth(float lineWidth, boolean notify)
	{
		this.lineWidth = lineWidth;
	}

	/** Takes the style (the owner list's default one) and the drawing settings. */
	public void applyStyle(Object style, Object color, String material, String texture, String shading, boolean notify)
	{
		this.style = style;
		// setColor is called only for a java.awt.Color; any other colour value leaves the current
		// colour as it is.
		if (color instanceof java.awt.Color)
			setColor((java.awt.Color) color, notify, false);
		this.material = material;
		this.texture = texture;
		this.shading = shading;
	}

	public void setMeasureValue(Double measureValue)
	{
		this.measureValue = measureValue;
	}

	public void setLayer(String layer, boolean notify)
	{
		this.layer = layer;
	}

	public void setParentItem(Flags parentItem, boolean keepPosition, boolean notify)
	{
		this.parentItem = parentItem;
	}
}
