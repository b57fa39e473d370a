package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import Geometry2.Matrix4;
import Geometry2.Point3f;
import Geometry2.Vector3f;

/**
 * Named polylines of an object (its centre line, its edges ...), each a list of points.
 */
public class Segments {
	private final Map<String, List<Point3f>> lines = new LinkedHashMap<String, List<Point3f>>();

	public Segments() {
	}

	public void setPoints(String key, List<Point3f> points) {
		// Stores a copy, so later changes to the caller's list do not reach the polyline. Setting
		// a key again replaces it but keeps its place in the order.
		lines.put(key, new ArrayList<Point3f>(points));
	}

	/**
	 * Copies of the points of a polyline, moved by the transform if one is given; empty for an unknown key.
	 */
	public List<Point3f> getPoints(String key, Matrix4 transform) {
		List<Point3f> result = new ArrayList<Point3f>();
		List<Point3f> points = lines.get(key);
		if (points != null) {
			for (Point3f p : points) {
				// Works on a copy, so the transform never moves the stored points.
				Point3f copy = new Point3f(p);
				if (transform != null) {
					transform.transform(copy);
				}
				result.add(copy);
			}
		}
		return result;
	}

	/**
	 * The unit direction of the polyline from point index to the next one, turned by the transform
	 * if one is given; null when there is no next point or the two are the same.
	 */
	public Vector3f getNormal(String key, int index, Matrix4 transform) {
		List<Point3f> points = lines.get(key);
		// The last point has no next point, so index runs from 0 to size - 2.
		if (points == null || index < 0 || index + 1 >= points.size()) {
			return null;
		}
		Vector3f direction = new Vector3f(points.get(index + 1));
		direction.sub(points.get(index));
		if (transform != null) {
			transform.transform(direction);
		}
		// Tested after the transform, so a transform that collapses the step also gives null.
		if (direction.lengthSquared() == 0.0F) {
			return null;
		}
		direction.normalize();
		return direction;
	}
}
