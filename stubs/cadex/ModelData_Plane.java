// Stand-in for the CAD data SDK's plane surface (package cadex, not served): a placement whose axis is the normal.
package cadex;

public class ModelData_Plane extends ModelData_Surface
{
	private final ModelData_Axis3Placement position;

	public ModelData_Plane(ModelData_Axis3Placement position)
	{
		super(ModelData_SurfaceType.ModelData_ST_Plane);
		this.position = position;
	}

	public static ModelData_Plane Cast(ModelData_Surface surface)
	{
		return (ModelData_Plane)surface;
	}

	public ModelData_Axis3Placement Position()
	{
		return position;
	}

	public ModelData_Direction Direction()
	{
		return position.Axis();
	}
}
