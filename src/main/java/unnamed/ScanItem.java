package unnamed;

import java.io.File;

/**
 * A scan file to convert: the file, its index among the project's locators (-1: none) and its
 * number of points.
 */
public class ScanItem {
    private final File file;
    /**
     * -1 outside locator projects. LOCATORS numbers files from 0 in name order.
     */
    private final int locatorIndex;
    /**
     * When ScanMode.findItems finds a file, it counts the points by reading the whole file.
     */
    private final long pointCount;

    public ScanItem(File file, int locatorIndex, long pointCount) {
        this.file = file;
        this.locatorIndex = locatorIndex;
        this.pointCount = pointCount;
    }

    public File file() {
        return file;
    }

    public int locatorIndex() {
        return locatorIndex;
    }

    public long pointCount() {
        return pointCount;
    }

    @Override
    public String toString() {
        return file + " (" + pointCount + " points)";
    }
}
