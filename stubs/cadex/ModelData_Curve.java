// Stand-in for the CAD data SDK's curve (package cadex, not served): knows its kind.
package cadex;

public class ModelData_Curve
{
	private final ModelData_CurveType type;

	protected ModelData_Curve(ModelData_CurveType type)
	{
		this.type = type;
	}

	public ModelData_CurveType Type()
	{
		return type;
	}
}
