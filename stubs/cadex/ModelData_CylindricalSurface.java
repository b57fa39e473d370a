// Stand-in for the CAD data SDK's cylinder surface (package cadex, not served): a placement and a radius.
package cadex;

public class ModelData_CylindricalSurface extends ModelData_Surface
{
	private final ModelData_Axis3Placement position;
	private final double radius;

	public ModelData_CylindricalSurface(ModelData_Axis3Placement position, double radius)
	{
		super(ModelData_SurfaceType.ModelData_ST_Cylinder);
		this.position = position;
		this.radius = radius;
	}

	public static ModelData_CylindricalSurface Cast(ModelData_Surface surface)
	{
		return (ModelData_CylindricalSurface)surface;
	}

	public ModelData_Axis3Placement Position()
	{
		return position;
	}

	public ModelData_Direction Direction()
	{
		return position.Axis();
	}

	public double Radius()
	{
		return radius;
	}
}
