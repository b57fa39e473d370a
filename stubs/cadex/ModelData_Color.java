// Stand-in for the CAD data SDK's colour value (package cadex, not served): red, green, blue, alpha as 0..255.
package cadex;

public class ModelData_Color
{
	private int r, g, b, a = 255;

	public ModelData_Color()
	{
	}

	public void Set(int r, int g, int b, int a)
	{
		this.r = r;
		this.g = g;
		this.b = b;
		this.a = a;
	}

	public int R()
	{
		return r;
	}

	public int G()
	{
		return g;
	}

	public int B()
	{
		return b;
	}

	public int A()
	{
		return a;
	}
}
