// Stand-in for the CAD data SDK's float vector value (package cadex, not served): holds x, y, z.
package cadex;

public class ModelData_Vectorf
{
	private final float x, y, z;

	public ModelData_Vectorf(float x, float y, float z)
	{
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public float X()
	{
		return x;
	}

	public float Y()
	{
		return y;
	}

	public float Z()
	{
		return z;
	}
}
