// Stand-in for the CAD data SDK's axis placement of a planar curve (package cadex, not served): a location and an axis.
package cadex;

public class ModelData_Axis2Placement extends AxisPlacement
{
	public ModelData_Axis2Placement(ModelData_Point location, ModelData_Direction axis)
	{
		super(location, axis);
	}
}
