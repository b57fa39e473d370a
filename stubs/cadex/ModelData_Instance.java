// Stand-in for the CAD data SDK's instance (package cadex, not served): an element placed with a transformation.
package cadex;

public class ModelData_Instance extends ModelData_SceneGraphElement
{
	private final ModelData_SceneGraphElement reference;
	private final ModelData_Transformation transformation;

	public ModelData_Instance(ModelData_SceneGraphElement reference, ModelData_Transformation transformation, String name)
	{
		this.reference = reference;
		this.transformation = transformation == null ? new ModelData_Transformation() : transformation;
		SetName(name);
	}

	public ModelData_SceneGraphElement Reference()
	{
		return reference;
	}

	public boolean HasTransformation()
	{
		return true;
	}

	public ModelData_Transformation Transformation()
	{
		return transformation;
	}

	@Override
	void Accept(ModelData_Model.ElementVisitor visitor)
	{
		if (visitor.VisitEnter(this)) {
			reference.Accept(visitor);
		}
		visitor.VisitLeave(this);
	}
}
