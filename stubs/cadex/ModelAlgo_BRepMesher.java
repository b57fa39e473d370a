// Stand-in for the CAD data SDK's B-Rep mesher (package cadex, not served). Meshing a B-Rep body needs the
// SDK's geometry kernel, which is not here: every body gives an empty list of meshes.
package cadex;

public class ModelAlgo_BRepMesher
{
	public ModelAlgo_BRepMesher(ModelAlgo_BRepMesherParameters parameters)
	{
	}

	public ModelData_PolyShapeList Compute(ModelData_Body body)
	{
		return new ModelData_PolyShapeList();
	}
}
