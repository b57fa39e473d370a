package unnamed;

import java.io.IOException;
import java.util.List;

import Geometry2.Matrix;

/**
 * A dataset to convert: its middle (matrix), half the side of the cube round it and its number of
 * points. Loaded from a Source (the scan files) by reading their points once, or taken as it is.
 */
public class Input {

    /** The scan files of a dataset and their format. */
    public static class Source {
        public final ScanMode mode;
        public final List<ScanItem> items;

        public Source(ScanMode mode, List<ScanItem> items) {
            this.mode = mode;
            this.items = items;
        }
    }

    private Matrix matrix = new Matrix();
    private double halfSize;
    private long pointCount;

    /** Whether the source is a dataset already (an Input). */
    public static boolean isLoadable(Object source) {
        return source instanceof Input;
    }

    /** The dataset: the Input itself, or the box and count of a Source's points. */
    public static Input load(Object source) {
        if (source instanceof Input) {
            return (Input) source;
        }
        // Anything that is neither an Input nor a Source throws ClassCastException here.
        Source s = (Source) source;
        // Start at the extremes so the first point sets both bounds. -MAX_VALUE rather than
        // Double.MIN_VALUE, which is the smallest positive double.
        double[] min = { Double.MAX_VALUE, Double.MAX_VALUE, Double.MAX_VALUE };
        double[] max = { -Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE };
        // One-element array so the lambda can count although locals it uses must be effectively
        // final.
        long[] n = { 0 };
        for (ScanItem item : s.items) {
            try {
                s.mode.read(item.file(), (x, y, z, r, g, b, i) -> {
                    min[0] = Math.min(min[0], x);
                    min[1] = Math.min(min[1], y);
                    min[2] = Math.min(min[2], z);
                    max[0] = Math.max(max[0], x);
                    max[1] = Math.max(max[1], y);
                    max[2] = Math.max(max[2], z);
                    n[0]++;
                });
            } catch (IOException e) {
                // A file that fails is logged and skipped; points it gave before failing still
                // count.
                Log.LOG.error(item.file() + ": " + Log.stackTrace(e));
            }
        }
        Input input = new Input();
        // With no points the matrix stays the default new Matrix() and halfSize stays 0.
        if (n[0] > 0) {
            // Centre of the bounding box, half its largest side: x 0..4, y 0..2, z 1..3 gives
            // centre (2,1,2) and halfSize 2.
            input.matrix = new Matrix((min[0] + max[0]) / 2, (min[1] + max[1]) / 2, (min[2] + max[2]) / 2);
            input.halfSize = Math.max(max[0] - min[0], Math.max(max[1] - min[1], max[2] - min[2])) / 2;
        }
        input.pointCount = n[0];
        return input;
    }

    public Matrix matrix() {
        return matrix;
    }

    public void setMatrix(Matrix matrix) {
        this.matrix = matrix;
    }

    public double halfSize() {
        return halfSize;
    }

    public void setHalfSize(double halfSize) {
        this.halfSize = halfSize;
    }

    public long pointCount() {
        return pointCount;
    }

    public void setPointCount(long pointCount) {
        this.pointCount = pointCount;
    }

    @Override
    public String toString() {
        return "dataset at " + matrix + ", half size " + halfSize + ", " + pointCount + " points";
    }
}
