package unnamed;

import java.util.ArrayList;
import java.util.List;

import Geometry2.Matrix;

/**
 * The scenes that cover places: a scene is registered with the box it covers, and the scene at a
 * point is found.
 */
public class SceneLocator {

    /**
     * Each entry is {scene, min, max}. Boxes may overlap, and then registration order decides
     * which scene is found.
     */
    private static final List<Object[]> scenes = new ArrayList<>();

    /** Registers the scene as covering the box from min to max (scene coordinates). */
    public static void register(Document2 scene, Matrix min, Matrix max) {
        scenes.add(new Object[] { scene, min, max });
    }

    public static void clear() {
        scenes.clear();
    }

    /** The first registered scene whose box holds the point, or null. */
    public static Document2 findScene(Matrix p) {
        for (Object[] s : scenes) {
            Matrix min = (Matrix) s[1];
            Matrix max = (Matrix) s[2];
            // Bounds are inclusive on all three axes, so a point on a shared face goes to the
            // scene registered first.
            if (p.x >= min.x && p.y >= min.y && p.z >= min.z && p.x <= max.x && p.y <= max.y && p.z <= max.z) {
                return (Document2) s[0];
            }
        }
        return null;
    }
}
