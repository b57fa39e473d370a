package unnamed;

import java.nio.file.Path;
import java.util.Date;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Predicate;

import core.FilterType;
import core.OutputMode;

/**
 * The settings of a scan-to-octree conversion (ScanRunner): the input (a folder, or the files),
 * the output folder and title, the placement, the octree's spacing and depth, node sizes, the
 * threads, which items are taken, the scan format, the point layout, and where the log goes.
 */
public class ScanConfig {
    public List<ScanItem> inputFiles;
    public Path outputDir;
    public String title;
    public Path inputPath;
    public Geometry2.Angles3 angles;
    public double heightOffset;
    public OutputMode outputMode = OutputMode.DEFAULT;
    public FilterType filterType = FilterType.octreeFilterPointQuality;
    /**
     * By default pointSpacing is three times minPointSpacing.
     */
    public float pointSpacing = 3e-3f;
    public float minPointSpacing = 1e-3f;
    public int octreeDepth = 4;
    public int splitFactor = 2;
    public int minDepth = 1;
    public boolean compressionEnabled;
    public int minNodePoints = 200;
    public int nodeCapacity = 200;
    public boolean filterEnabled;
    public int maxThreads = 1;
    /**
     * Takes every item by default. ScanMode also treats a null filter as taking every item.
     */
    public Predicate<ScanItem> itemFilter = item -> true;
    public ScanMode scanMode = ScanMode.PTS;
    /**
     * Set when the config is created, not when the scan runs.
     */
    public Date date = new Date();
    /**
     * The default logger discards messages, so callers can log without a null test.
     */
    public Consumer<String> logger = s -> { };
    public BufferSpec pointFormat = new BufferSpec("points.bin");
    /** A dataset already loaded (an Input), or null to read the scan files. */
    public Object datasetSource;
    /**
     * A long that defaults to the int maximum, 2147483647.
     */
    public long maxFileSize = Integer.MAX_VALUE;
    /**
     * Unless set, 50 points of each file are sampled for the preview.
     */
    private int sampleCount = 50;

    /** How many points of each file are sampled to preview it. */
    public void setSampleCount(int sampleCount) {
        this.sampleCount = sampleCount;
    }

    public int getSampleCount() {
        return sampleCount;
    }
}
