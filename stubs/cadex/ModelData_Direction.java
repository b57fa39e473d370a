// Stand-in for the CAD data SDK's unit direction value (package cadex, not served): holds the normalised x, y, z.
package cadex;

public class ModelData_Direction
{
	private final double x, y, z;

	public ModelData_Direction(double x, double y, double z)
	{
		double length = Math.sqrt(x * x + y * y + z * z);
		if (length == 0) {
			length = 1;
		}
		this.x = x / length;
		this.y = y / length;
		this.z = z / length;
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
