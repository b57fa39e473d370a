// Stand-in for the CAD data SDK's 2D box (package cadex, not served): the parameter range of a face.
package cadex;

public class ModelData_Box2d
{
	private ModelData_Point2d min = new ModelData_Point2d(0, 0);
	private ModelData_Point2d max = new ModelData_Point2d(0, 0);

	public ModelData_Point2d MinCorner()
	{
		return min;
	}

	public ModelData_Point2d MaxCorner()
	{
		return max;
	}

	void Set(ModelData_Point2d min, ModelData_Point2d max)
	{
		this.min = min;
		this.max = max;
	}
}
