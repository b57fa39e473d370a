package unnamed;

import java.util.List;

/**
 * Scan data with a skeleton (its centre lines): the obstacle of a scene's entry point that the
 * depth images of PathImageExportTool are made of.
 */
public class PathIndex extends Obstacle {
    private final Skeleton skeleton;

    public PathIndex(List<? extends org.jogamp.vecmath.Tuple3f> points, Skeleton skeleton) {
        super(points);
        this.skeleton = skeleton;
    }

    public Skeleton getSkeleton() {
        return skeleton;
    }
}
