package unnamed;

/** The order an octree's nodes are visited in: level by level from the root. */
public enum TraversalOrder {
    BREADTH_FIRST
}
