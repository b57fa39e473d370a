// Stand-in for the CAD data SDK's axis placement of a planar curve (package cadex, not served): a location and an axis.
package cadex;

public class ModelData_Axis2Placement
{
	private final ModelData_Point location;
	private final ModelData_Direction axis;

	public ModelData_Axis2Placement(ModelData_Point location, ModelData_Direction axis)
	{
		this.location = location;
		this.axis = axis;
	}

	public ModelData_Point Location()
	{
		return location;
	}

	public ModelData_Direction Axis()
	{
		return axis;
	}
}
