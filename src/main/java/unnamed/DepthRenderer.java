package unnamed;

import java.awt.image.BufferedImage;
import java.util.List;

import Geometry2.Matrix;
import Geometry2.Point3f;

/**
 * Renders the scan points in front of a frame as a depth image: the frame's X/Y plane is the
 * image (width x height metres around the origin, res metres a pixel, up is +Y), each pixel shows
 * the nearest point in front of it (local Z of 0 or more) from white (near) to black (far);
 * pixels without a point stay transparent.
 */
public class DepthRenderer {

    /** The key of the image in render's result. */
    public static final String IMAGE = "image";
    /** The key of the farthest depth drawn (metres). */
    public static final String MAX_DEPTH = "maxDepth";

    /**
     * The depth image of the obstacles' points, under IMAGE (and the farthest depth under
     * MAX_DEPTH); null without obstacles. The caller writes the image (to dir/name with the format).
     */
    public static Attributes2 render(Frame2 frame, double width, double height, float rulerHeight, double res, List<Obstacle> obstacles,
            boolean flag, int mode, ClassInfo context, String dir, String name, ImageFormat format, int rays, Object filter,
            boolean highQuality) {
        if (obstacles == null || obstacles.isEmpty()) {
            return null;
        }
        // Sizes truncate to whole pixels: 2.5 m at res 0.1 gives 25, and 2.55 m also gives 25, so
        // the last part-pixel at the right or bottom is dropped.
        int w = (int) (width / res);
        int h = (int) (height / res);
        double[] depth = new double[w * h];
        // Infinity marks a pixel with no point yet: any real depth is smaller, and pixels still
        // infinite stay transparent below.
        java.util.Arrays.fill(depth, Double.POSITIVE_INFINITY);
        double far = 0;
        Matrix local = new Matrix();
        for (Obstacle obstacle : obstacles) {
            if (obstacle == null) {
                continue;
            }
            for (Point3f p : obstacle.getPoints()) {
                frame.toLocal(p.x, p.y, p.z, local);
                // Points behind the frame's plane are skipped; a point exactly on it (z 0) is
                // kept.
                if (local.z < 0) {
                    continue;
                }
                int px = (int) Math.floor((local.x + width / 2) / res);
                // Rows grow downward, so y is flipped: local y of height/2 lands in row 0.
                int py = (int) Math.floor((height / 2 - local.y) / res);
                if (px < 0 || py < 0 || px >= w || py >= h) {
                    continue;
                }
                int k = py * w + px;
                if (local.z < depth[k]) {
                    depth[k] = local.z;
                    // far is the largest depth ever stored, so no final pixel depth is above it
                    // and grey stays in 0 to 255.
                    far = Math.max(far, local.z);
                }
            }
        }
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        for (int k = 0; k < depth.length; k++) {
            if (Double.isInfinite(depth[k])) {
                continue;
            }
            // Depth 0 gives 255 (white) and depth far gives 0; e.g. far 4, depth 1 gives
            // round(191.25) = 191. When far is 0, every point lies at depth 0, so all are white
            // and there is no division by zero.
            int grey = far == 0 ? 255 : (int) Math.round(255 * (1 - depth[k] / far));
            // The inverse of k = py * w + px: column, then row.
            image.setRGB(k % w, k / w, ColorUtil.rgb(grey, grey, grey));
        }
        Attributes2 result = new Attributes2();
        result.put(IMAGE, image);
        result.put(MAX_DEPTH, far);
        return result;
    }
}
