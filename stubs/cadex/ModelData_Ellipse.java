// Stand-in for the CAD data SDK's ellipse curve (package cadex, not served): a placement and two radii.
package cadex;

public class ModelData_Ellipse extends ModelData_Curve
{
	private final ModelData_Axis2Placement position;
	private final double major, minor;

	public ModelData_Ellipse(ModelData_Axis2Placement position, double major, double minor)
	{
		super(ModelData_CurveType.ModelData_CT_Ellipse);
		this.position = position;
		this.major = major;
		this.minor = minor;
	}

	public static ModelData_Ellipse Cast(ModelData_Curve curve)
	{
		return (ModelData_Ellipse)curve;
	}
}
