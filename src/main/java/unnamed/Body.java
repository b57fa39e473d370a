package unnamed;

import org.jogamp.java3d.BranchGroup;

/**
 * The base of the 3D scene items (CircularSection, SweptSection): an item
 * with its own group of Java 3D shapes in the scene.
 * Not StationEditor's Body, which is a station record.
 */
public class Body
{

	/** The group that holds the item's shapes in the scene. */
	protected final BranchGroup geometry = new BranchGroup();

	public Body()
	{
	}

	public BranchGroup getGeometry()
	{
		return geometry;
	}
}
