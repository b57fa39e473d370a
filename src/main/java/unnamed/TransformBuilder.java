package unnamed;

import Geometry2.Matrix;
import Geometry2.Transform;
import Geometry2.Vector3;

/**
 * Builds the transform of PlacementDialog's fields: the document is scaled about the point and moved to
 * the position (plus the offset, when the offset is followed). Positions are given in the target system;
 * a source system other than the target has no conversion known to the program, so the values are taken
 * as they are.
 */
public final class TransformBuilder {

	private TransformBuilder() {
	}

	public static Transform build(boolean followOffset, Matrix position, Vector3 offset, Vector3 point, Vector3 scale,
			ColorContext context, CoordinateSystem target, CoordinateSystem source) {
		Transform result = new Transform();
		result.setIdentity();
		result.m00 = scale.x;
		result.m11 = scale.y;
		result.m22 = scale.z;
		// scaling about the point: p' = s * (p - point) + point, then moved to the position
		double tx = point.x - scale.x * point.x + position.x;
		double ty = point.y - scale.y * point.y + position.y;
		double tz = point.z - scale.z * point.z + position.z;
		if (followOffset) {
			tx += offset.x;
			ty += offset.y;
			tz += offset.z;
		}
		result.m03 = tx;
		result.m13 = ty;
		result.m23 = tz;
		return result;
	}
}
