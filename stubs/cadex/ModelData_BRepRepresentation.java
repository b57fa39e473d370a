// Stand-in for the CAD data SDK's B-Rep representation of a part (package cadex, not served):
// holds its bodies; a body's appearance is kept on the body, so every representation of it sees it.
package cadex;

public class ModelData_BRepRepresentation
{
	private final ModelData_BodyList bodies = new ModelData_BodyList();

	public ModelData_BRepRepresentation()
	{
	}

	public ModelData_BRepRepresentation(ModelData_Body body)
	{
		bodies.Append(body);
	}

	public void Add(ModelData_Body body)
	{
		bodies.Append(body);
	}

	public ModelData_BodyList Get()
	{
		return bodies;
	}

	public void SetAppearance(ModelData_Shape shape, ModelData_Appearance appearance)
	{
		shape.appearance = appearance;
	}

	/** The shape's appearance, or null when none was set. */
	public ModelData_Appearance Appearance(ModelData_Shape shape)
	{
		return shape.appearance;
	}
}
