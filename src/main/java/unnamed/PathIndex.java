package unnamed;

import java.util.List;

/**
 * Scan data with a skeleton (its centre lines): the obstacle of a scene's entry point that the
 * depth images of PathImageExportTool are made of.
 */
public class PathIndex extends Obstacle {
    /**
     * Null for an index of names.
     */
    private final Skeleton skeleton;

    public PathIndex(List<? extends org.jogamp.vecmath.Tuple3f> points, Skeleton skeleton) {
        super(points);
        this.skeleton = skeleton;
    }

    public Skeleton getSkeleton() {
        return skeleton;
    }

    // ScanRunner: also the index of a conversion's file names (each name's number is its place).
    private final java.util.List<String> names = new java.util.ArrayList<>();

    /** An index of file names for the conversion (no points, no skeleton). */
    public PathIndex(ScanConfig config, boolean sorted) {
        this(new java.util.ArrayList<org.jogamp.vecmath.Tuple3f>(), null);
    }

    /** Adds the name unless it is in already. */
    public synchronized void add(String name) {
        // Each name is kept once, so its index stays the place where it was first added. The
        // contains check makes each add linear in the size.
        if (!names.contains(name)) {
            names.add(name);
        }
    }

    public synchronized int indexOf(String name) {
        return names.indexOf(name);
    }

    /** Adds the names of the files in the folder (and its sub-folders). */
    public void load(java.nio.file.Path dir) throws java.io.IOException {
        try (java.util.stream.Stream<java.nio.file.Path> files = java.nio.file.Files.walk(dir)) {
            // Sorted before adding, so the numbers follow path order. Names are relative to the
            // folder, so the same tree gives the same indexes wherever it lies. The try closes the
            // walk's stream.
            files.filter(java.nio.file.Files::isRegularFile).sorted().forEach(p -> add(dir.relativize(p).toString()));
        }
    }

    public synchronized int size() {
        return names.size();
    }
}
