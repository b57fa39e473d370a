package unnamed;

import java.awt.Color;
import java.util.List;

import org.jogamp.java3d.Appearance;
import org.jogamp.java3d.BranchGroup;
import org.jogamp.java3d.ColoringAttributes;
import org.jogamp.java3d.GeometryArray;
import org.jogamp.java3d.Group;
import org.jogamp.java3d.LineArray;
import org.jogamp.java3d.LineStripArray;
import org.jogamp.java3d.LineAttributes;
import org.jogamp.java3d.Material;
import org.jogamp.java3d.Node;
import org.jogamp.java3d.PolygonAttributes;
import org.jogamp.java3d.Shape3D;
import org.jogamp.java3d.TransparencyAttributes;
import org.jogamp.java3d.TriangleFanArray;
import org.jogamp.vecmath.Color3f;
import org.jogamp.vecmath.Point3d;
import org.jogamp.vecmath.Vector3f;

import Geometry2.Point3f;

/**
 * Builds the Java3D shapes of guide lines and polygons and puts them under a group of the scene.
 * A shape carries its name (Java3D node name) and its label text (user data); only shapes asked
 * for intersection checks can be picked.
 */
public class Lines {

	private Lines() {
	}

	/**
	 * Adds the line from (x1, y1, z1) to (x2, y2, z2).
	 *
	 * @param pickTolerance extra width in pixels of a pickable line
	 * @param createBranchNode whether the shape goes in its own detachable branch
	 * @param useRelativeMatrix whether the coordinates are in the group's frame; they are taken as given
	 */
	public static Shape3D addLine(Group group, double x1, double y1, double z1, double x2, double y2, double z2,
			Color color, String name, boolean checkIntersection, float pickTolerance, boolean createBranchNode,
			Colorizer colorizer, boolean useRelativeMatrix, boolean enableSceneLighting, String labelText) {
		// A single segment from the first point to the second.
		LineArray line = new LineArray(2, GeometryArray.COORDINATES);
		line.setCoordinate(0, new Point3d(x1, y1, z1));
		line.setCoordinate(1, new Point3d(x2, y2, z2));
		Appearance appearance = createAppearance(color, false, enableSceneLighting);
		LineAttributes lineAttributes = new LineAttributes();
		lineAttributes.setLineAntialiasingEnable(true);
		// Widths are in pixels. A pickable line is widened by the tolerance so it is easier to
		// hit: tolerance 3 gives width 4.
		lineAttributes.setLineWidth(1.0F + (checkIntersection ? pickTolerance : 0.0F));
		appearance.setLineAttributes(lineAttributes);
		return attach(group, new Shape3D(line, appearance), name, checkIntersection, createBranchNode, labelText);
	}

	/**
	 * Adds the polygon through the points (a fan from the first point), filled and half transparent,
	 * or as its outline.
	 */
	public static Shape3D addPolygon(Group group, List<Point3f> coords, Color color, String name,
			boolean checkIntersection, boolean filled, Colorizer colorizer, boolean useRelativeMatrix,
			boolean enableSceneLighting, String labelText) {
		// All points go into one fan. Java3D refuses a fan with fewer than 3 vertices and throws
		// IllegalArgumentException.
		TriangleFanArray fan = new TriangleFanArray(coords.size(), GeometryArray.COORDINATES | GeometryArray.NORMALS, new int[] { coords.size() });
		for (int i = 0; i < coords.size(); i++) {
			fan.setCoordinate(i, coords.get(i));
		}
		Vector3f normal = new Vector3f();
		// The normal comes from the first three points only, so every point gets the same normal.
		if (coords.size() >= 3) {
			Vector3f a = new Vector3f(coords.get(1));
			a.sub(coords.get(0));
			Vector3f b = new Vector3f(coords.get(2));
			b.sub(coords.get(0));
			normal.cross(a, b);
			// Collinear points give a zero cross product. It is left as zero, because normalizing
			// it would divide by zero.
			if (normal.lengthSquared() > 0.0F) {
				normal.normalize();
			}
		}
		for (int i = 0; i < coords.size(); i++) {
			fan.setNormal(i, normal);
		}
		Appearance appearance = createAppearance(color, true, enableSceneLighting);
		PolygonAttributes polygon = new PolygonAttributes();
		// No culling, plus flipped back-face normals, so the polygon is seen and lit the same from
		// both sides.
		polygon.setCullFace(PolygonAttributes.CULL_NONE);
		polygon.setBackFaceNormalFlip(true);
		polygon.setPolygonMode(filled ? PolygonAttributes.POLYGON_FILL : PolygonAttributes.POLYGON_LINE);
		appearance.setPolygonAttributes(polygon);
		if (filled) {
			// Only a filled polygon is half transparent; an outline stays opaque.
			appearance.setTransparencyAttributes(new TransparencyAttributes(TransparencyAttributes.BLENDED, 0.5F));
		}
		// A polygon always gets its own detachable branch.
		return attach(group, new Shape3D(fan, appearance), name, checkIntersection, true, labelText);
	}

	/**
	 * Adds the polyline through the points (closed back to the first point when asked). A selected
	 * line is drawn wider; a disabled one in grey.
	 */
	public static Shape3D draw(Group group, List<Point3f> coords, Color color, String name, boolean closed,
			boolean checkIntersection, float pickTolerance, boolean useRelativeMatrix, Colorizer colorizer,
			boolean selected, boolean disabled, String labelText) {
		// A closed line repeats the first point at the end: 4 points closed gives 5 vertices. An
		// empty list stays at 0 even when closed.
		int n = coords.size() + (closed && !coords.isEmpty() ? 1 : 0);
		// A line strip needs at least 2 vertices, so a single open point adds nothing and gives
		// null. A single closed point gives 2 vertices at the same place.
		if (n < 2) {
			return null;
		}
		LineStripArray strip = new LineStripArray(n, GeometryArray.COORDINATES, new int[] { n });
		for (int i = 0; i < n; i++) {
			// i % size sends the extra last vertex of a closed line back to point 0.
			strip.setCoordinate(i, coords.get(i % coords.size()));
		}
		Appearance appearance = createAppearance(disabled ? Color.gray : color, false, false);
		LineAttributes lineAttributes = new LineAttributes();
		lineAttributes.setLineAntialiasingEnable(true);
		// For example, a selected, pickable line with tolerance 2 gets width 2 + 2 = 4.
		lineAttributes.setLineWidth((selected ? 2.0F : 1.0F) + (checkIntersection ? pickTolerance : 0.0F));
		appearance.setLineAttributes(lineAttributes);
		return attach(group, new Shape3D(strip, appearance), name, checkIntersection, false, labelText);
	}

	/**
	 * Same as {@link #draw}, in the colour the view gives the named colour role (the context
	 * index does not change it); scaling: a wider line.
	 */
	public static Shape3D add(Group group, List<Point3f> coords, int context, String role, boolean closed,
			boolean checkIntersection, float pickTolerance, boolean scaling, Colorizer colorizer, boolean selected,
			boolean highlighted, String labelText) {
		// Selected and highlighted lines both use the SELECTED colour of the role; being
		// highlighted changes nothing else.
		Color color = Colorizer.resolveColor(selected || highlighted ? ColorRole.SELECTED : ColorRole.UNSELECTED, role,
				context, null, colorizer);
		// The role becomes the shape's name. Scaling both draws the line at the selected width and
		// adds 1 to the pick tolerance: a pickable scaling line with tolerance 2 gets width 2 + 3
		// = 5.
		return draw(group, coords, color, role, closed, checkIntersection, pickTolerance + (scaling ? 1.0F : 0.0F), false,
				colorizer, selected || scaling, false, labelText);
	}

	private static Appearance createAppearance(Color color, boolean surface, boolean lit) {
		// A null colour is drawn white.
		Color3f c = new Geometry2.Vector3(color == null ? Color.white : color);
		Appearance appearance = new Appearance();
		appearance.setColoringAttributes(new ColoringAttributes(c, ColoringAttributes.NICEST));
		// A material, and so scene lighting, is set only for a lit surface. Lines always use the
		// plain colour.
		if (surface && lit) {
			Material material = new Material();
			material.setDiffuseColor(c);
			material.setLightingEnable(true);
			appearance.setMaterial(material);
		}
		return appearance;
	}

	private static Shape3D attach(Group group, Shape3D shape, String name, boolean pickable, boolean createBranchNode, String labelText) {
		shape.setName(name);
		// Only pickable shapes can be found by picking, so checkIntersection decides whether the
		// shape can be picked at all.
		shape.setPickable(pickable);
		shape.setUserData(labelText);
		Node node = shape;
		// ALLOW_DETACH lets the branch be removed from a live scene. The shape is returned, not
		// the branch, so its parent is the node to detach.
		if (createBranchNode) {
			BranchGroup branch = new BranchGroup();
			branch.setCapability(BranchGroup.ALLOW_DETACH);
			branch.addChild(shape);
			node = branch;
		}
		// With no group the shape is still built and returned, but added to nothing.
		if (group != null) {
			group.addChild(node);
		}
		return shape;
	}

	// PathPlanner: option strings.

	/**
	 * The options of a "key[=value]" list (separated by white space, ',' or ';'): each key with its
	 * value, or with null when it has none; null for no text.
	 */
	public static Attributes2 parse(String text) {
		if (text == null) {
			return null;
		}
		Attributes2 options = new Attributes2();
		// trim only removes white space, so a leading ',' or ';' gives an empty first part, which
		// is skipped. For example, "a=1, b;c=" gives a = "1", b = null and c = "".
		for (String part : text.trim().split("[\\s,;]+")) {
			if (part.isEmpty()) {
				continue;
			}
			// Only the first '=' splits, so "k=x=y" gives k = "x=y".
			int eq = part.indexOf('=');
			options.put(eq < 0 ? part : part.substring(0, eq), eq < 0 ? null : part.substring(eq + 1));
		}
		return options;
	}

	/**
	 * The drag's scale: how far the pointer (x, y) is from the centre on the screen, as a share
	 * of how far the gizmo (the dragged handle) is; 0 when the gizmo lies on the centre.
	 */
	public static double measureDrag(int pressX, int pressY, int x, int y, Colorizer colorizer, Geometry2.Matrix gizmo,
			Geometry2.Matrix center, ClassInfo context) {
		java.awt.geom.Point2D.Double centerOnScreen = colorizer.toScreen(center);
		java.awt.geom.Point2D.Double gizmoOnScreen = colorizer.toScreen(gizmo);
		// For example, a gizmo 100 px from the centre with the pointer 50 px from it gives 0.5.
		double reference = gizmoOnScreen.distance(centerOnScreen);
		if (reference == 0.0) {
			return 0.0;
		}
		return centerOnScreen.distance(x, y) / reference;
	}
}
