// Stand-in for the CAD data SDK's B-Rep body (package cadex, not served): a shape of a body kind.
package cadex;

public class ModelData_Body extends ModelData_Shape
{
	private final ModelData_BodyType bodyType;

	public ModelData_Body(ModelData_BodyType bodyType)
	{
		super(ModelData_ShapeType.ModelData_ST_Body);
		this.bodyType = bodyType;
	}

	public ModelData_BodyType BodyType()
	{
		return bodyType;
	}
}
