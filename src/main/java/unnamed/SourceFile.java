/*
 * Holds a cylinder entity as two axis end points, a radius and a sealed flag, and supplies them to
 * the base class's bounds, point list and stream hooks. writeData and readData share one layout:
 * start x, y, z, end x, y, z, radius, then the flag, so changing one means changing the other.
 */
package unnamed;

import java.io.IOException;

import Geometry2.Matrix;

/**
 * A cylinder entity of the model: the span between two axis end points, with a radius; sealed
 * when its ends are closed.
 */
public class SourceFile extends Flags
{
	private final Matrix start = new Matrix();
	private final Matrix end = new Matrix();
	private double radius;
	private boolean sealed;

	public SourceFile(AppHost host, ClassInfo classInfo)
	{
		super(host, classInfo);
	}

	public void setSpan(Matrix start, Matrix end, double radius)
	{
		this.start.set(start);
		this.end.set(end);
		this.radius = radius;
	}

	public Matrix getStart()
	{
		return start;
	}

	public Matrix getEnd()
	{
		return end;
	}

	public double getRadius()
	{
		return radius;
	}

	/** Closes the cylinder's ends. */
	public void seal()
	{
		sealed = true;
	}

	public boolean isSealed()
	{
		return sealed;
	}

	@Override
	public long getSize()
	{
		return 2;
	}

	@Override
	protected java.util.List<org.jogamp.vecmath.Point3d> getPointList()
	{
		// The list holds the two end-point fields themselves, not copies.
		return java.util.Arrays.asList(start, end);
	}

	@Override
	public int getType()
	{
		return SPAN;
	}

	@Override
	protected void extendBounds(Tool box)
	{
		// Grows the box by a cube of the radius around each end. For example, start (0,0,0) with
		// radius 2 adds (-2,-2,-2) and (2,2,2).
		for (Matrix p : new Matrix[] { start, end }) {
			box.extend(p.x - radius, p.y - radius, p.z - radius);
			box.extend(p.x + radius, p.y + radius, p.z + radius);
		}
	}

	@Override
	public void writeData(StreamWriter out) throws IOException
	{
		for (Matrix p : new Matrix[] { start, end }) {
			out.writeDouble(p.x);
			out.writeDouble(p.y);
			out.writeDouble(p.z);
		}
		out.writeDouble(radius);
		out.writeBoolean(sealed);
	}

	@Override
	public void readData(ModelReader in) throws IOException
	{
		// Java evaluates arguments left to right, so the three reads come back as x, y, z in the
		// order writeData wrote them.
		start.set(in.readDouble(), in.readDouble(), in.readDouble());
		end.set(in.readDouble(), in.readDouble(), in.readDouble());
		radius = in.readDouble();
		sealed = in.readBoolean();
	}
}
