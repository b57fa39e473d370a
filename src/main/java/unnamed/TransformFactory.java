package unnamed;

import java.nio.file.Path;

import Geometry2.Transform;

/**
 * The transform of an imported model file (FileImportDialog): its lengths scaled to metres by the unit's
 * factor; a file in the project's coordinate type (not the default, world type) is taken into world
 * coordinates by the project's frame.
 */
public final class TransformFactory {

	private TransformFactory() {
	}

	public static Transform create(DataSource source, Path file, FileType type, double unitFactor, FileNamer namer) {
		Transform scale = new Transform();
		scale.setIdentity();
		scale.setScale(unitFactor);
		FileType world = ActionRegistry.getInstance().getDefaultFileType();
		if (namer == null || namer.getTransform(false) == null || type == null || type.matches(world)) {
			return scale;
		}
		Transform result = new Transform(namer.getTransform(false));
		result.mul(scale);
		return result;
	}
}
