// Stand-in for the CAD data SDK's surface (package cadex, not served): knows its kind.
package cadex;

public class ModelData_Surface
{
	private final ModelData_SurfaceType type;

	protected ModelData_Surface(ModelData_SurfaceType type)
	{
		this.type = type;
	}

	public ModelData_SurfaceType Type()
	{
		return type;
	}
}
