package unnamed;

/**
 * A cell of PathSearch's grid: its place and the id of the connected region it belongs to
 * (-1: none).
 */
public class SearchNode {
    public final int x;
    public final int y;
    /**
     * The value is -1 until the package assigns a region.
     */
    int regionId = -1;

    SearchNode(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getRegionId() {
        return regionId;
    }
}
