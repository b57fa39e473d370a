// Stand-in for the CAD data SDK's 2D point value (package cadex, not served): holds x, y.
package cadex;

public class ModelData_Point2d
{
	private final double x, y;

	public ModelData_Point2d(double x, double y)
	{
		this.x = x;
		this.y = y;
	}

	public double X()
	{
		return x;
	}

	public double Y()
	{
		return y;
	}
}
