package unnamed;

import java.awt.Color;
import java.awt.geom.Point2D;
import java.util.HashMap;
import java.util.Map;

import Geometry2.Matrix;
import Geometry2.Transform;
import Geometry2.Vector3;

import org.jogamp.vecmath.Point3d;
import org.jogamp.vecmath.Tuple3d;

/**
 * The context of a 3D view: what it draws with and how it maps between the scene and the screen.
 * Its view transform takes a scene point to the screen (x and y in pixels, z the depth); a relative
 * view also has the frame that its items are drawn in. Named parts and roles can be given colours
 * of their own.
 */
public class Colorizer {

	private int viewMode;
	private Frame2 relativeFrame;
	private final Transform view = new Transform();
	private final Map<String, Color> colors = new HashMap<>();

	public Colorizer() {
		// The view starts as the identity, so toScreen and toWorld leave points unchanged until
		// setView is called.
		view.setIdentity();
	}

	/** The view's mode (0 the plain view; 2 the view where points are only moved on request). */
	public int getViewMode() {
		return viewMode;
	}

	public void setViewMode(int viewMode) {
		this.viewMode = viewMode;
	}

	/** The frame of a relative view, or null in a plain view. */
	public Frame2 getRelativeFrame() {
		return relativeFrame;
	}

	public void setRelativeFrame(Frame2 relativeFrame) {
		this.relativeFrame = relativeFrame;
	}

	/** Sets the transform from the scene to the screen. */
	public void setView(Transform toScreen) {
		view.set(toScreen);
	}

	/** The screen position of a scene point. */
	public Point2D.Double toScreen(Tuple3d point) {
		// The point is copied first so the caller's point is not moved by the transform. The depth
		// z is dropped from the result.
		Point3d p = new Point3d(point);
		view.transform(p);
		return new Point2D.Double(p.x, p.y);
	}

	/** The scene point shown at the screen position (at depth 0). */
	public Matrix toWorld(double x, double y) {
		// The inverse is worked out anew from the current view on each call, so a setView takes
		// effect at once.
		Transform inverse = new Transform(view);
		inverse.invert();
		// Depth 0 picks one point on the line through the pixel; viewDirection gives that line's
		// direction.
		Point3d p = new Point3d(x, y, 0.0D);
		inverse.transform(p);
		return new Matrix(p);
	}

	/** Gives a named part (or, with the role's name, a whole role) its own colour. */
	public void setColor(String name, Color color) {
		colors.put(name, color);
	}

	/**
	 * The colour of a part: the given colour, else the view's colour for the part's name or for the
	 * role, else the role's plain colour. As a Java 3D colour.
	 */
	public static Vector3 resolve(ColorRole role, String name, Color given, Colorizer colorizer) {
		return new Vector3(resolveColor(role, name, given, colorizer));
	}

	/** Same as {@link #resolve}, as a screen colour; the context index does not change it. */
	public static Color colorFor(ColorRole role, String name, int context, Color given, Colorizer colorizer) {
		return resolveColor(role, name, given, colorizer);
	}

	/** Same as {@link #resolve}, as a screen colour. */
	public static Color resolveColor(ColorRole role, String name, Color given, Colorizer colorizer) {
		if (given != null)
			return given;
		if (colorizer != null) {
			// An empty name is treated like null. A part's own colour wins over its role's colour.
			Color c = name == null || name.isEmpty() ? null : colorizer.colors.get(name);
			if (c == null)
				c = colorizer.colors.get(role.name());
			if (c != null)
				return c;
		}
		// With no colorizer or no entry, this is the role's plain colour, which is never null.
		return role.color;
	}

	private Hit hit;

	/** What the pointer hit in the view, or null. */
	public Hit getHit() {
		return hit;
	}

	public void setHit(Hit hit) {
		this.hit = hit;
	}

	/** Same as {@link #getViewMode()} (the view's id for labels). */
	public int getViewId() {
		// This returns viewMode itself, so the id and the mode can't differ.
		return viewMode;
	}

	/** Same as {@link #resolveColor(ColorRole, String, Color, Colorizer)}; the context index does not change it. */
	public static Color resolveColor(ColorRole role, String name, int context, Color given, Colorizer colorizer) {
		return resolveColor(role, name, given, colorizer);
	}

	// SphereItem: screen positions, eye rays, the view's context and the items' appearances.

	/** The screen position (x, y) of a scene point. */
	public Geometry2.Angles3 project(Matrix point) {
		Point2D.Double p = toScreen(point);
		return new Geometry2.Angles3(p.x, p.y);
	}

	/** The scene point shown at the screen position (at depth 0), in the frame's coordinates when one is given. */
	public Vector3 unproject(int x, int y, FileNamer namer) {
		// Without a frame the point stays in scene coordinates.
		Matrix p = toWorld(x, y);
		if (namer != null)
			p = namer.toLocal(p, true);
		return new Vector3(p.x, p.y, p.z);
	}

	/** The view direction in the scene (the screen's depth axis taken back into the scene), not normalised. */
	private Vector3 viewDirection() {
		Transform inverse = new Transform(view);
		inverse.invert();
		org.jogamp.vecmath.Vector3d d = new org.jogamp.vecmath.Vector3d(0.0D, 0.0D, 1.0D);
		inverse.transform(d);
		return new Vector3(d.x, d.y, d.z);
	}

	/** The view's camera (for the items of the context). */
	public Camera getCamera(ClassInfo context) {
		// A new Camera is made on each call. It reads the view when a ray is computed, not when
		// the camera is made, so later setView calls reach it.
		return new Camera();
	}

	/** The camera of the view: the rays through screen positions. */
	public class Camera {

		/**
		 * The ray through the screen position (x, y) (shifted by dx, dy): its point at depth 0,
		 * its point at depth 1, its direction and its start as a vector.
		 */
		public void computeRay(int x, int y, int dx, int dy, ClassInfo context, Matrix near, Matrix far, Vector3 direction,
				Vector3 origin) {
			// dx and dy are added before unprojecting, so the ray goes through the shifted pixel.
			Matrix p = toWorld(x + dx, y + dy);
			Vector3 d = viewDirection();
			near.set(p);
			far.set(p.x + d.x, p.y + d.y, p.z + d.z);
			direction.set(d);
			// origin is the same point as near, narrowed to float.
			origin.set((float) p.x, (float) p.y, (float) p.z);
		}
	}

	/**
	 * The eye ray of the view: its offset from the target (none in this parallel view), the
	 * target (left as it is) and the view direction.
	 */
	public void getEyeRay(Vector3 offset, Matrix target, Vector3 direction, ClassInfo context) {
		// In this parallel view every ray shares one direction and has no eye offset. target is
		// not touched.
		offset.set(0.0f, 0.0f, 0.0f);
		direction.set(viewDirection());
	}

	/** The view's context the items' highlight and colours depend on: the view itself. */
	public Colorizer getViewContext() {
		return this;
	}

	/** Same as {@link #resolveColor(ColorRole, String, Color, Colorizer)}; the extra value does not change it. */
	public static Color resolveColor(ColorRole role, String name, Color given, Object extra, Colorizer colorizer) {
		return resolveColor(role, name, given, colorizer);
	}

	/**
	 * The appearance of an item's shape: its display colour (else its own colour), as lines of
	 * the width or (filled) as surfaces, lit or not; the mode 1 draws the surfaces as lines.
	 */
	public static org.jogamp.java3d.Appearance createAppearance(int mode, boolean filled, boolean lit, float lineWidth,
			Color displayColor, Object texture, Color color, Colorizer colorizer, boolean pickable) {
		// A display colour wins outright. Otherwise the order is the item's colour, then the
		// view's UNSELECTED colour, then light gray.
		Color shown = displayColor != null ? displayColor : resolveColor(ColorRole.UNSELECTED, null, color, colorizer);
		Vector3 c = new Vector3(shown);
		org.jogamp.java3d.Appearance appearance = new org.jogamp.java3d.Appearance();
		appearance.setColoringAttributes(new org.jogamp.java3d.ColoringAttributes(c, org.jogamp.java3d.ColoringAttributes.NICEST));
		// The line width is raised to at least 1, and the true argument turns on antialiasing.
		appearance.setLineAttributes(new org.jogamp.java3d.LineAttributes(Math.max(1.0f, lineWidth),
				org.jogamp.java3d.LineAttributes.PATTERN_SOLID, true));
		// Mode 1 draws even filled shapes as outlines. CULL_NONE shows both sides of each face.
		appearance.setPolygonAttributes(new org.jogamp.java3d.PolygonAttributes(
				filled && mode != 1 ? org.jogamp.java3d.PolygonAttributes.POLYGON_FILL : org.jogamp.java3d.PolygonAttributes.POLYGON_LINE,
				org.jogamp.java3d.PolygonAttributes.CULL_NONE, 0.0f));
		// Only lit, filled shapes get a Material. Without one, Java 3D draws the shape unlit in
		// the colouring attributes' colour.
		if (filled && lit) {
			org.jogamp.java3d.Material material = new org.jogamp.java3d.Material();
			material.setDiffuseColor(c);
			material.setLightingEnable(true);
			appearance.setMaterial(material);
		}
		return appearance;
	}
}
