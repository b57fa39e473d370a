// Stand-in for the CAD data SDK's point value (package cadex, not served): holds x, y, z.
package cadex;

public class ModelData_Point
{
	private final double x, y, z;

	public ModelData_Point(double x, double y, double z)
	{
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public double X()
	{
		return x;
	}

	public double Y()
	{
		return y;
	}

	public double Z()
	{
		return z;
	}
}
