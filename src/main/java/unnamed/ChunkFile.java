package unnamed;

import java.io.File;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.function.Predicate;

import Geometry2.Matrix;

/**
 * A node of the conversion's octree (SceneModel): a cube (middle, half side) at a depth, with
 * up to eight children; points go to the leaves at the octree's depth. Its key names its path
 * from the root ("r", then a digit 0-7 a level); its points that leave the cache are kept in its
 * own file (file()).
 */
public class ChunkFile extends Effect {

    private static long nextId;

    private final ChunkFile parent;
    private final String key;
    private final long id;
    private final Matrix center;
    private final double halfSize;
    private final int depth;
    private final int maxDepth;
    private final File directory;
    private final ChunkFile[] children = new ChunkFile[8];
    private long pointCount;

    public ChunkFile(ChunkFile parent, String key, Matrix center, double halfSize, int depth, int maxDepth, File directory) {
        this.parent = parent;
        this.key = key;
        this.center = center;
        this.halfSize = halfSize;
        this.depth = depth;
        this.maxDepth = maxDepth;
        this.directory = directory;
        // nextId is static, so it is taken under the class lock; ids are unique and increasing
        // within a run.
        synchronized (ChunkFile.class) {
            this.id = nextId++;
        }
    }

    @Override
    public String key() {
        return key;
    }

    public long id() {
        return id;
    }

    @Override
    public synchronized long pointCount() {
        return pointCount;
    }

    synchronized void addPoints(long n) {
        pointCount += n;
    }

    public ChunkFile parent() {
        return parent;
    }

    public int depth() {
        return depth;
    }

    public Matrix center() {
        return center;
    }

    public double halfSize() {
        return halfSize;
    }

    /** The file the node's points go to when they leave the cache. */
    public File file() {
        // For example key "r03" gives "r03.bin" in the directory; a new File each call.
        return new File(directory, key + ".bin");
    }

    /** The leaf (at the octree's depth) whose cube holds the point; points outside go to the border's leaves. */
    public synchronized ChunkFile leafFor(double x, double y, double z) {
        ChunkFile node = this;
        // A node already at maxDepth is returned at once and never gets children.
        while (node.depth < node.maxDepth) {
            // Bit 0 for x, bit 1 for y, bit 2 for z; a coordinate equal to the centre goes to the
            // upper half. For example x above, y below and z above the centre gives 1 | 4 = 5.
            int i = (x >= node.center.x ? 1 : 0) | (y >= node.center.y ? 2 : 0) | (z >= node.center.z ? 4 : 0);
            ChunkFile child = node.children[i];
            if (child == null) {
                // The child's half side is half the parent's, and its centre is moved by that
                // amount on each axis toward its octant.
                double h = node.halfSize / 2;
                Matrix c = new Matrix(node.center.x + ((i & 1) != 0 ? h : -h), node.center.y + ((i & 2) != 0 ? h : -h),
                        node.center.z + ((i & 4) != 0 ? h : -h));
                // The child's key appends the octant digit, for example "r" then 5 gives "r5".
                child = new ChunkFile(node, node.key + i, c, h, node.depth + 1, node.maxDepth, directory);
                node.children[i] = child;
            }
            node = child;
        }
        return node;
    }

    /** Visits the nodes (this one first, then level by level) while the visitor returns true. */
    public void traverse(TraversalOrder order, Predicate<Object> visitor) {
        Deque<ChunkFile> todo = new ArrayDeque<>();
        todo.add(this);
        while (!todo.isEmpty()) {
            ChunkFile node = todo.poll();
            if (!visitor.test(node)) {
                return;
            }
            synchronized (node) {
                for (ChunkFile child : node.children) {
                    if (child != null) {
                        todo.add(child);
                    }
                }
            }
        }
    }

    @Override
    public String toString() {
        return key + " (" + pointCount + " points)";
    }
}
