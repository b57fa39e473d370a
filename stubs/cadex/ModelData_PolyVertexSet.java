// Stand-in for the CAD data SDK's mesh vertex set (package cadex, not served): the base of triangle and
// polyline sets, with a type id per kind and an optional appearance.
package cadex;

public abstract class ModelData_PolyVertexSet
{
	private ModelData_Appearance appearance;

	public abstract long TypeId();

	public ModelData_Appearance Appearance()
	{
		return appearance;
	}

	public void SetAppearance(ModelData_Appearance appearance)
	{
		this.appearance = appearance;
	}
}
