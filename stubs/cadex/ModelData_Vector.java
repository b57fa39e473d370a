// Stand-in for the CAD data SDK's vector value (package cadex, not served): x, y, z, turned by a transformation.
package cadex;

public class ModelData_Vector
{
	private double x, y, z;

	public ModelData_Vector(double x, double y, double z)
	{
		this.x = x;
		this.y = y;
		this.z = z;
	}

	/** Applies the transformation's linear part (a vector is not moved). */
	public void Transform(ModelData_Transformation t)
	{
		double nx = t.Data(0, 0) * x + t.Data(0, 1) * y + t.Data(0, 2) * z;
		double ny = t.Data(1, 0) * x + t.Data(1, 1) * y + t.Data(1, 2) * z;
		double nz = t.Data(2, 0) * x + t.Data(2, 1) * y + t.Data(2, 2) * z;
		x = nx;
		y = ny;
		z = nz;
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
