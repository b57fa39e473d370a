// Stand-in for the CAD data SDK's axis placement in 3D (package cadex, not served): a location and an axis.
package cadex;

public class ModelData_Axis3Placement extends AxisPlacement
{
	public ModelData_Axis3Placement(ModelData_Point location, ModelData_Direction axis)
	{
		super(location, axis);
	}
}
