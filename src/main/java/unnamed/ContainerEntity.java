package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import Geometry2.Point3f;

/**
 * A polyline entity of the model: its points in order.
 */
public class ContainerEntity extends Flags
{
	private List<Point3f> children = new ArrayList<>();

	public ContainerEntity(AppHost host, ClassInfo classInfo)
	{
		super(host, classInfo);
	}

	public List<Point3f> getChildren()
	{
		// This is the live list, so changes to it show in size, bounds and written data.
		return children;
	}

	public void setChildren(List<Point3f> points)
	{
		// The given list itself is kept; a null list would fail in getSize and the loops.
		this.children = points;
	}

	@Override
	public long getSize()
	{
		return children.size();
	}

	@Override
	protected List<org.jogamp.vecmath.Point3d> getPointList()
	{
		List<org.jogamp.vecmath.Point3d> points = new ArrayList<>();
		for (Point3f p : children)
			points.add(new org.jogamp.vecmath.Point3d(p));
		return points;
	}

	@Override
	public int getType()
	{
		return POLYLINE;
	}

	@Override
	protected void extendBounds(Tool box)
	{
		for (Point3f p : children)
			box.extend(p.x, p.y, p.z);
	}

	@Override
	public void writeData(StreamWriter out) throws IOException
	{
		// The format is the count, then x, y and z floats for each point; readData reads the same
		// order.
		out.writeInt(children.size());
		for (Point3f p : children) {
			out.writeFloat(p.x);
			out.writeFloat(p.y);
			out.writeFloat(p.z);
		}
	}

	@Override
	public void readData(ModelReader in) throws IOException
	{
		// A negative count makes the ArrayList constructor throw IllegalArgumentException.
		int count = in.readInt();
		children = new ArrayList<>(count);
		for (int i = 0; i < count; i++)
			children.add(new Point3f(in.readFloat(), in.readFloat(), in.readFloat()));
	}

	// PathPlanner: the fit model of the entity's outline.

	/**
	 * The plane through the entity's points (a PlaneModel: its normal's angles and offset), scored
	 * on the points; null with fewer than three points. Nothing is held, so no handle is put in.
	 */
	public ModelBase buildModel(List<Obstacle> obstacles, Object filter, boolean flag, int seed,
			java.util.Map<String, ResourceHandle> resources, int mode)
	{
		List<Point3f> points = getChildren();
		// Fewer than three points do not fix a plane.
		if (points.size() < 3)
			return null;
		Geometry2.Vector3 n = Conversions.normalOf(points);
		double[] f = SphereModel.frameFromDirection(n.x, n.y, n.z);
		double offset = 0;
		List<FitPoint> samples = new ArrayList<>();
		for (Point3f p : points)
		{
			// This sums each point's dot product with f[0..2]. For example, with f[0..2] = (0, 0,
			// 1) and z values 1, 1 and 4, the mean below is 2.
			offset += p.x * f[0] + p.y * f[1] + p.z * f[2];
			samples.add(new FitPoint(p.x, p.y, p.z));
		}
		PlaneModel model = new PlaneModel();
		model.setParameters(new double[] { f[16], f[17], offset / points.size() });
		// One zeroed entry goes with each sample.
		model.setSamples(samples, null, new double[samples.size()]);
		return model;
	}

	// PathImageExportTool: a measurement line, its points and its look.
	private ModelSource.Appearance appearance;
	private java.awt.Color lineColor;
	private float lineWidth;
	private int lineStyle;

	public void setPoints(List<? extends org.jogamp.vecmath.Tuple3d> points)
	{
		List<Point3f> list = new ArrayList<>();
		for (org.jogamp.vecmath.Tuple3d p : points)
			list.add(new Point3f(p));
		setChildren(list);
	}

	/**
	 * Puts the entity into the model of the appearance, and so among the items of the model's project; it is
	 * drawn with the model's appearance, in the line colour, width and dash style.
	 */
	public void attach(ModelSource.Appearance appearance, Object filter, java.awt.Color color, float width, int style, boolean visible)
	{
		this.appearance = appearance;
		this.lineColor = color;
		this.lineWidth = width;
		this.lineStyle = style;
		ModelSource model = appearance.getModel();
		model.getListItem().addEntity(this);
		// The entity joins the model's list item before the project settings add it.
		Settings2.lookup(model, ProjectSettings.class).addItem(this, model, null, visible, -1, model.getListItem());
	}

	public java.awt.Color getLineColor()
	{
		// A set line colour comes first, then the appearance colour, and null before attach.
		return lineColor != null ? lineColor : appearance != null ? appearance.getColor() : null;
	}

	public float getLineWidth()
	{
		return lineWidth;
	}

	public int getLineStyle()
	{
		return lineStyle;
	}
}
