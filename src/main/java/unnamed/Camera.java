package unnamed;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import Geometry2.Angles3;
import Geometry2.Matrix;
import Geometry2.PixelPoint;
import Geometry2.Transform;
import Geometry2.Vector3;
import Geometry2.Vector4;

/**
 * The panorama camera: directions seen from the camera and their pixels in its equirectangular
 * image (a full turn of azimuth across the width, from straight up to straight down over the
 * height). Azimuth is measured from the Z axis towards the X axis, elevation up from the XZ plane.
 */
public class Camera {

    /** viewAttributes keys: the field of view (radians). */
    public static final String FOV = "fov";
    /** viewAttributes keys: radians per pixel. */
    public static final String SCALE = "scale";
    /** viewAttributes keys: the pixel row of the horizon. */
    public static final String HORIZON = "horizon";
    /** viewAttributes keys: the angles (Angles3: azimuth, elevation) of the two ends, an array. */
    public static final String CORNERS = "corners";
    /** viewAttributes keys: the pixel box of the view, a Matrix (left, top, right). */
    public static final String CLIP_BOX = "clipBox";
    /** viewAttributes keys: the angles along the line between the two ends, a list. */
    public static final String BORDERS = "borders";

    private static final int BORDER_STEPS = 100;

    /** The direction's azimuth (0 to 2 pi) and elevation (-pi/2 to pi/2). */
    public static Angles3 toAngles(double x, double y, double z) {
        // atan2(x, z) gives 0 along +Z and pi/2 along +X; e.g. (1, 0, 0) gives pi/2.
        double az = Math.atan2(x, z);
        if (az < 0) {
            // Moves the range (-pi, 0) to (pi, 2pi), so the azimuth lies in [0, 2pi).
            az += 2 * Math.PI;
        }
        double len = Math.sqrt(x * x + y * y + z * z);
        // A zero vector gets elevation 0. The clamp keeps rounding past ±1 from making asin return
        // NaN.
        double el = len == 0 ? 0 : Math.asin(Math.max(-1, Math.min(1, y / len)));
        return new Angles3(az, el);
    }

    /** The pixel (as doubles) of the direction in a w x h image. */
    public static Angles3 toImagePixel(double x, double y, double z, int w, int h) {
        Angles3 a = toAngles(x, y, z);
        // e.g. w 2000, h 1000, azimuth pi, elevation 0 gives (1000, 500); straight up gives row 0.
        return new Angles3(a.x / (2 * Math.PI) * w, (0.5 - a.y / Math.PI) * h);
    }

    /** The pixel of the angles (azimuth, elevation) in a w x h image. */
    public static PixelPoint toPixel(Angles3 angles, int w, int h) {
        // Java's % keeps the sign: azimuth -pi/2 with w 2000 gives -500, which becomes 1500. An
        // azimuth of exactly 2pi wraps to column 0.
        int px = (int) Math.floor(angles.x / (2 * Math.PI) * w) % w;
        if (px < 0) {
            px += w;
        }
        int py = (int) Math.floor((0.5 - angles.y / Math.PI) * h);
        // Straight down gives row h, so the row is clamped to h - 1.
        return new PixelPoint(px, Math.max(0, Math.min(h - 1, py)));
    }

    /**
     * The colour the image shows in the direction.
     * @param resolution the width of a full turn in pixels (0: the image's width)
     */
    public static Color sample(Vector3 direction, BufferedImage image, int resolution, Object filter) {
        int w = resolution > 0 ? resolution : image.getWidth();
        // The image height is taken as half a full turn's width; e.g. resolution 4096 gives rows 0
        // to 2048, clamped to the image below.
        Angles3 p = toImagePixel(direction.x, direction.y, direction.z, w, w / 2);
        int x = Math.max(0, Math.min(image.getWidth() - 1, (int) p.x));
        int y = Math.max(0, Math.min(image.getHeight() - 1, (int) p.y));
        return new Color(image.getRGB(x, y), true);
    }

    private static Angles3 anglesOf(Matrix world, Transform toCamera) {
        Matrix p = new Matrix(world);
        // With no inverse, the point is taken as already in camera space.
        if (toCamera != null) {
            toCamera.transform(p);
        }
        return toAngles(p.x, p.y, p.z);
    }

    /**
     * What a w x h panorama shows of the line between two points (the camera placed by the
     * transform, its inverse given): the keys FOV, SCALE, HORIZON, CORNERS, CLIP_BOX, BORDERS.
     */
    public static Attributes2 viewAttributes(int w, int h, Transform transform, Transform inverse, Matrix from, Matrix to) {
        Angles3 a = anglesOf(from, inverse);
        Angles3 b = anglesOf(to, inverse);
        // The difference goes the shorter way round: azimuths 0.1 and 6.0 differ by 5.9, which
        // becomes about 0.38.
        double fov = Math.abs(b.x - a.x);
        if (fov > Math.PI) {
            fov = 2 * Math.PI - fov;
        }
        List<Angles3> borders = new ArrayList<>();
        // BORDER_STEPS + 1 samples, both ends included: 101 angles.
        for (int i = 0; i <= BORDER_STEPS; i++) {
            double t = (double) i / BORDER_STEPS;
            Matrix p = new Matrix(from.x + t * (to.x - from.x), from.y + t * (to.y - from.y), from.z + t * (to.z - from.z));
            borders.add(anglesOf(p, inverse));
        }
        PixelPoint pa = toPixel(a, w, h);
        PixelPoint pb = toPixel(b, w, h);
        Attributes2 attributes = new Attributes2();
        attributes.put(FOV, fov);
        // Radians per pixel column; e.g. w 2000 gives about 0.00314.
        attributes.put(SCALE, 2 * Math.PI / w);
        attributes.put(HORIZON, h / 2.0);
        attributes.put(CORNERS, new Angles3[] { a, b });
        // The Matrix holds three values only: left, top and right of the two ends' pixels.
        attributes.put(CLIP_BOX, new Matrix(Math.min(pa.x, pb.x), Math.min(pa.y, pb.y), Math.max(pa.x, pb.x)));
        attributes.put(BORDERS, borders);
        return attributes;
    }

    /**
     * The angles that bound the points seen from the camera: x the smallest azimuth, y the largest
     * elevation, z the largest azimuth, w the smallest elevation.
     */
    public static Vector4 borderAngles(int w, int h, Transform transform, Transform inverse, List<Matrix> corners) {
        Vector4 bounds = new Vector4();
        // Start values that any corner replaces. With no corners, these extremes are returned.
        bounds.set(Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE, Double.MAX_VALUE);
        for (Matrix corner : corners) {
            Angles3 a = anglesOf(corner, inverse);
            bounds.x = Math.min(bounds.x, a.x);
            bounds.y = Math.max(bounds.y, a.y);
            bounds.z = Math.max(bounds.z, a.x);
            bounds.w = Math.min(bounds.w, a.y);
        }
        return bounds;
    }
}
