// Stand-in for the CAD data SDK's part (package cadex, not served): a leaf of the scene graph with a B-Rep
// and/or a mesh representation.
package cadex;

public class ModelData_Part extends ModelData_SceneGraphElement
{
	private ModelData_BRepRepresentation brep;
	private ModelData_PolyRepresentation poly;

	public ModelData_Part(String name)
	{
		SetName(name);
	}

	public void AddRepresentation(ModelData_BRepRepresentation representation)
	{
		brep = representation;
	}

	public void AddRepresentation(ModelData_PolyRepresentation representation)
	{
		poly = representation;
	}

	/** Null without one. */
	public ModelData_BRepRepresentation BRepRepresentation()
	{
		return brep;
	}

	/** Null without one. */
	public ModelData_PolyRepresentation PolyRepresentation()
	{
		return poly;
	}

	@Override
	void Accept(ModelData_Model.ElementVisitor visitor)
	{
		visitor.Visit(this);
	}
}
