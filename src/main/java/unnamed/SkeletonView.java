package unnamed;

/**
 * A view of a scan's skeleton for the depth images (PathImageExportTool): the skeleton, whether
 * it is shown, and the view's name.
 */
public class SkeletonView {
    private final Skeleton skeleton;
    private final boolean visible;
    private final String name;

    /**
     * The fields are final, so a change of skeleton, visibility or name needs a new view.
     */
    public SkeletonView(Skeleton skeleton, Object filter, boolean visible, String name) {
        this.skeleton = skeleton;
        this.visible = visible;
        this.name = name;
    }

    public Skeleton getSkeleton() {
        return skeleton;
    }

    public boolean isVisible() {
        return visible;
    }

    public String getName() {
        return name;
    }
}
