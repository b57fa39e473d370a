// Stand-in for the CAD data SDK's line curve (package cadex, not served): a point and a direction.
package cadex;

public class ModelData_Line extends ModelData_Curve
{
	private final ModelData_Point origin;
	private final ModelData_Direction direction;

	public ModelData_Line(ModelData_Point origin, ModelData_Direction direction)
	{
		super(ModelData_CurveType.ModelData_CT_Line);
		this.origin = origin;
		this.direction = direction;
	}

	public static ModelData_Line Cast(ModelData_Curve curve)
	{
		return (ModelData_Line)curve;
	}

	public ModelData_Direction Direction()
	{
		return direction;
	}
}
