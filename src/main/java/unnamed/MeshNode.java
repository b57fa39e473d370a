package unnamed;

import org.jogamp.java3d.BranchGroup;
import org.jogamp.java3d.Shape3D;

/**
 * The scene node of a built surface mesh: a detachable group holding the
 * mesh's shape.
 */
public class MeshNode extends BranchGroup
{

	private final Shape3D shape;

	public MeshNode(Shape3D shape)
	{
		this.shape = shape;
		// ALLOW_DETACH must be set before the group is live so that detach() can later remove the
		// mesh.
		setCapability(BranchGroup.ALLOW_DETACH);
		addChild(shape);
	}

	public Shape3D getShape()
	{
		return shape;
	}
}
