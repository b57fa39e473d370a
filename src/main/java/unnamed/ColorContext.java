package unnamed;

/**
 * The context a model node's items are made in (see {@link ClassInfo}), as a {@link ModelSource} holds it.
 */
public class ColorContext extends ClassInfo
{

	// PlacementDialog: the coordinate system positions are given in (none until one is set), and a scene
	// point projected for the user.
	private CoordinateSystem system;

	public CoordinateSystem getSystem()
	{
		return system;
	}

	/**
	 * Passing null returns the context to having no coordinate system.
	 */
	public void setSystem(CoordinateSystem system)
	{
		this.system = system;
	}

	/** The scene point in output coordinates, as {@link #toWorld}. */
	public Geometry2.Matrix project(double x, double y, double z, Environment environment)
	{
		return toWorld(new Geometry2.Matrix(x, y, z), true);
	}
}
