// Stand-in for the CAD data SDK's bounding box computation (package cadex, not served). The parameter range
// of a face needs the SDK's geometry kernel, which is not here: the box stays at its zero corners.
package cadex;

public class ModelAlgo_BoundingBox
{
	public static void Compute(ModelData_Face face, ModelData_Box2d box)
	{
	}
}
