// Part of the stand-in for the CAD data SDK (package cadex, not served): what its two axis placements
// (ModelData_Axis2Placement, ModelData_Axis3Placement) keep, a location and an axis.
package cadex;

abstract class AxisPlacement
{
	private final ModelData_Point location;
	private final ModelData_Direction axis;

	AxisPlacement(ModelData_Point location, ModelData_Direction axis)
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
