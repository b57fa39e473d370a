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
		return children;
	}

	public void setChildren(List<Point3f> points)
	{
		this.children = points;
	}

	@Override
	public long getSize()
	{
		return children.size();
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
		int count = in.readInt();
		children = new ArrayList<>(count);
		for (int i = 0; i < count; i++)
			children.add(new Point3f(in.readFloat(), in.readFloat(), in.readFloat()));
	}
}
