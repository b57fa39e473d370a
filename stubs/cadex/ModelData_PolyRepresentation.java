// Stand-in for the CAD data SDK's mesh representation of a part (package cadex, not served): holds its vertex sets.
package cadex;

public class ModelData_PolyRepresentation
{
	private final ModelData_PolyShapeList sets = new ModelData_PolyShapeList();

	public ModelData_PolyRepresentation()
	{
	}

	public ModelData_PolyRepresentation(ModelData_PolyVertexSet set)
	{
		sets.Append(set);
	}

	public void Add(ModelData_PolyVertexSet set)
	{
		sets.Append(set);
	}

	public ModelData_PolyShapeList Get()
	{
		return sets;
	}
}
