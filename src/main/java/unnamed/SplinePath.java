package unnamed;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import Geometry2.Point3f;

/**
 * A path drawn through points in a scene, picked as a tool's input (PathImageExportTool): its
 * points, name, scene (class info), colour and line look.
 */
public class SplinePath implements Element2 {

    /** The path's material: its colour. */
    public static class Material {
        private final Color color;

        public Material(Color color) {
            this.color = color;
        }

        public Color getColor() {
            return color;
        }
    }

    private final ClassInfo classInfo;
    private final String name;
    private final List<Point3f> points = new ArrayList<>();
    private Material material = new Material(Color.WHITE);
    private Color lineColor = Color.WHITE;
    private float lineWidth = 1.0f;
    /**
     * The default 0 is the solid style.
     */
    private int lineStyle;

    public SplinePath(ClassInfo classInfo, String name, List<? extends org.jogamp.vecmath.Tuple3f> points) {
        this.classInfo = classInfo;
        this.name = name;
        for (org.jogamp.vecmath.Tuple3f p : points) {
            // Each point is stored as a new Point3f, so the path holds its own objects rather than
            // the caller's tuples.
            this.points.add(new Point3f(p));
        }
    }

    /** Whether the path has its points and its scene. */
    public boolean isValid() {
        // A path with no points or no scene is invalid; the name may still be null.
        return classInfo != null && !points.isEmpty();
    }

    public int getPointCount() {
        return points.size();
    }

    public ClassInfo getClassInfo() {
        return classInfo;
    }

    /** Copies of the points, in order (reversed: from the last one). */
    public List<Point3f> getPoints(boolean reversed) {
        List<Point3f> list = new ArrayList<>();
        for (Point3f p : points) {
            // When reversed, each copy is inserted at the front, so points A, B, C come back as C,
            // B, A. Copies are returned, so callers can't move the path's points.
            list.add(reversed ? 0 : list.size(), new Point3f(p));
        }
        return list;
    }

    /** The length along the points. */
    public double getLength() {
        double length = 0;
        // This sums the segments from point i-1 to point i. With zero or one point the loop never
        // runs and the length is 0.
        for (int i = 1; i < points.size(); i++) {
            length += Geometry.distance(points.get(i - 1), points.get(i));
        }
        return length;
    }

    public String getName() {
        return name;
    }

    public Material getMaterial() {
        return material;
    }

    public void setMaterial(Material material) {
        this.material = material;
    }

    public Color getLineColor() {
        return lineColor;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    /** The line's dash style (0: solid). */
    public int getLineStyle() {
        return lineStyle;
    }

    /**
     * Colour, width and style are always set together, and none of them is checked.
     */
    public void setLine(Color color, float width, int style) {
        lineColor = color;
        lineWidth = width;
        lineStyle = style;
    }
}
