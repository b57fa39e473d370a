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
		Point3d p = new Point3d(point);
		view.transform(p);
		return new Point2D.Double(p.x, p.y);
	}

	/** The scene point shown at the screen position (at depth 0). */
	public Matrix toWorld(double x, double y) {
		Transform inverse = new Transform(view);
		inverse.invert();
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
			Color c = name == null || name.isEmpty() ? null : colorizer.colors.get(name);
			if (c == null)
				c = colorizer.colors.get(role.name());
			if (c != null)
				return c;
		}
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
		return viewMode;
	}

	/** Same as {@link #resolveColor(ColorRole, String, Color, Colorizer)}; the context index does not change it. */
	public static Color resolveColor(ColorRole role, String name, int context, Color given, Colorizer colorizer) {
		return resolveColor(role, name, given, colorizer);
	}
}
