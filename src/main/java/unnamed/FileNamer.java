package unnamed;

import Geometry2.Transform;

/**
 * A named local coordinate system of the scene (a project's or a node's frame): its transform
 * takes local coordinates to world coordinates.
 */
public class FileNamer {
	private final String name;
	private final Transform transform;
	private ProjectSettings target;
	private final FileSetManager fileSets = new FileSetManager();

	public FileNamer(String name, Transform localToWorld) {
		this.name = name;
		this.transform = localToWorld == null ? identity() : localToWorld;
	}

	private static Transform identity() {
		Transform t = new Transform();
		t.setIdentity();
		return t;
	}

	public String getName() {
		return name;
	}

	/** The transform from local to world coordinates. */
	public Transform getTransform() {
		return transform;
	}

	/** The project whose frame this is, or null. */
	public ProjectSettings getTarget() {
		return target;
	}

	/** The project's file sets. */
	public FileSetManager getFileSets() {
		return fileSets;
	}
}
