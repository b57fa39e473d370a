package unnamed;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import imaging.Buffer;
import imaging.BufferMode;
import media.OutputFormat;

/**
 * A scan being imported into the project (ScanImportDialog): a panorama image or a point of
 * interest, named, placed by a transform (camera to scene), rendered in a size and published
 * into a scene. Its folder is &lt;root&gt;/&lt;name&gt; (a scene's folder when published into one);
 * publishing writes the image there (PNG) and its data file: the transform as four lines of four
 * numbers, then the description and the output. A session made read-only shows a published scan.
 *
 * Also the session of a scan-to-octree conversion (ScanRunner; T its dataset type): its settings,
 * dataset, times, and the point data file it writes: a header (format, node count, the chunk table:
 * per node its id (long), offset and size (ints), the data size) and then the nodes' points.
 */
public class ScanSession<T> {

    private final Path root;
    private final boolean readOnly;
    private String name;
    private ScanType type;
    private Geometry2.Transform transform;
    private OutputFormat outputFormat = OutputFormat._2K;
    private boolean autoMode;
    private String description = "";
    private String output = "";
    private volatile ScanData data;
    /**
     * Set by the background tasks of render and publish and read from other threads, hence
     * volatile; 0, 1 or 2 as getStatus gives.
     */
    private volatile int status;
    private volatile PublishResult result;
    /**
     * The folder the last successful publish wrote into. Once it is set, getDirectory and render
     * use it instead of getPath, and render ends at status 2.
     */
    private Path published;

    private ScanSession(Path root, Geometry2.Transform origin, ScanType type, String name, boolean readOnly) {
        this.root = root;
        this.transform = origin;
        this.type = type;
        this.name = name;
        this.readOnly = readOnly;
    }

    /** The session of the scan named name under the root folder (the project's, or a scene's). */
    public static <T> ScanSession<T> create(Path root, Geometry2.Transform origin, ScanType type, String name, boolean readOnly) {
        return new ScanSession<T>(root, origin, type, name, readOnly);
    }

    /** Whether the image is a panorama: an image twice as wide as it is high. */
    public static boolean isValidImage(BufferedImage image) {
        return image != null && image.getWidth() == 2 * image.getHeight();
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    /** The scan's folder: &lt;root&gt;/&lt;name&gt;. */
    public Path getPath() {
        // A null name resolves the empty path, which gives the root itself.
        return root.resolve(name == null ? "" : name);
    }

    public Path getDirectory() {
        return published != null ? published : getPath();
    }

    /** The folders of the scenes under the root (its sub-folders), in name order. */
    public List<Path> getScenePaths() {
        // No root, or no such folder, gives an empty list rather than an error.
        if (root == null || !Files.isDirectory(root)) {
            return new ArrayList<>();
        }
        try (Stream<Path> list = Files.list(root)) {
            // Only sub-folders count as scenes; sorting by path keeps the list in the same order
            // between calls.
            return list.filter(Files::isDirectory).sorted().collect(Collectors.toList());
        } catch (IOException e) {
            Log.logger.error(Log.describe(e));
            return new ArrayList<>();
        }
    }

    /** The scenes under the root, as getScenePaths lists them. */
    public List<Document2> getScenes() {
        List<Document2> scenes = new ArrayList<>();
        for (Path p : getScenePaths()) {
            scenes.add(new Document2(p));
        }
        return scenes;
    }

    public void setAutoMode(boolean autoMode) {
        this.autoMode = autoMode;
    }

    public boolean isAutoMode() {
        return autoMode;
    }

    public void setFormat(OutputFormat format) {
        this.outputFormat = format;
    }

    public OutputFormat getFormat() {
        return outputFormat;
    }

    public void setTransform(Geometry2.Transform transform) {
        this.transform = transform;
    }

    public Geometry2.Transform getTransform() {
        return transform;
    }

    /** The rendered or published data, or null. */
    public ScanData getData() {
        return data;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ScanType getType() {
        return type;
    }

    public void setType(ScanType type) {
        this.type = type;
    }

    /** 0 idle, 1 rendering or publishing, 2 published. */
    public int getStatus() {
        return status;
    }

    /** How the last publication ended, or null. */
    public PublishResult getResult() {
        return result;
    }

    public ScanSession setDescription(String description) {
        this.description = description;
        return this;
    }

    public ScanSession setOutput(String output) {
        this.output = output;
        return this;
    }

    /**
     * Takes the name when it is one (not empty, no folder separators): always for an individual
     * scan, else only when no scan of that name is in the root yet.
     * @return whether the name was taken
     */
    public boolean applyName(boolean individual, String name) {
        // Rejects names that would nest a folder or leave the root: '/' always, and the platform's
        // separator as well.
        if (name == null || name.trim().isEmpty() || name.contains("/") || name.contains(File.separator)) {
            return false;
        }
        // Keeping the current name is allowed even though its folder already exists.
        if (!individual && root != null && Files.exists(root.resolve(name)) && !name.equals(this.name)) {
            return false;
        }
        this.name = name;
        return true;
    }

    private Path imageFile(Path dir) {
        return dir.resolve(name + ImageFormat.PNG.getExtension());
    }

    /**
     * Renders the scan's preview in the format's size from its published image, in the background;
     * without one the data stays as it is.
     */
    public CompletableFuture<Void> render() {
        // Set before the task starts, so a caller that checks right after the call sees 1.
        status = 1;
        return CompletableFuture.runAsync(() -> {
            try {
                Path file = imageFile(getDirectory());
                // Without a published image the data is left as it is, but the status still drops
                // back.
                if (Files.exists(file)) {
                    Buffer image = Buffer.of(ImageWriter.read(file.toFile()), BufferMode.STANDARD);
                    data = new ScanData(transform, image == null ? null : image.resize(outputFormat.getWidth(), false));
                }
            } finally {
                // Runs in finally, so a failed read cannot leave the status at 1.
                status = published != null ? 2 : 0;
            }
        });
    }

    /**
     * Publishes the scan in the background: into the scene's folder (the session's own without a
     * scene) as &lt;name&gt;/&lt;name&gt;.png and its data file; the result is SUCCESS, or SKIPPED when it
     * could not be written. The listener follows it.
     * @param file the image's file (kept for the log)
     * @param keep whether the result is kept open after publication
     */
    public CompletableFuture<Void> publish(BufferedImage image, File file, Document2 scene, boolean keep, ProgressListener listener) {
        status = 1;
        return CompletableFuture.runAsync(() -> {
            // A scene without a folder falls back to the root. Either way the scan gets its own
            // <name> sub-folder.
            Path dir = (scene != null && scene.getDirectory() != null ? scene.getDirectory() : root).resolve(name);
            boolean ok = false;
            try {
                Files.createDirectories(dir);
                // A scan without an image still counts as written, so only its data file is made.
                if (image != null) {
                    ok = ImageWriter.write(image, imageFile(dir), ImageFormat.PNG);
                    // The halfway mark comes after the image. 100 is reported once the task ends,
                    // whether or not it succeeded.
                    listener.setProgress(50f);
                } else {
                    ok = true;
                }
                if (ok) {
                    // Written before published is set, so a failure here keeps the earlier folder,
                    // and the status goes to 0.
                    writeData(dir.resolve(name + ScanData.EXTENSION.getSuffix()));
                    published = dir;
                    data = new ScanData(transform, image == null ? null : Buffer.of(ImageTools.toPreview(image), BufferMode.STANDARD));
                    Log.logger.info("published " + file + " to " + dir);
                }
            } catch (IOException e) {
                Log.logger.error(Log.describe(e));
                ok = false;
            }
            listener.setProgress(100f);
            // result is written before the volatile status, so a thread that reads status 2 also
            // sees SUCCESS.
            result = ok ? PublishResult.SUCCESS : PublishResult.SKIPPED;
            status = ok ? 2 : 0;
        });
    }

    private void writeData(Path file) throws IOException {
        try (PrintWriter out = new PrintWriter(Files.newBufferedWriter(file, StandardCharsets.UTF_8))) {
            Geometry2.Transform t = transform;
            // A missing transform is written as the identity, so the file always starts with its
            // four matrix lines.
            if (t == null) {
                t = new Geometry2.Transform();
                t.setIdentity();
            }
            for (int r = 0; r < 4; r++) {
                // One line per row r, holding columns 0 to 3, separated by single spaces.
                out.println(String.format(Locale.ROOT, "%s %s %s %s", t.getElement(r, 0), t.getElement(r, 1), t.getElement(r, 2), t.getElement(r, 3)));
            }
            // After the matrix come the description and then the output, one println each.
            out.println(description);
            out.println(output);
        }
    }

    // The conversion's session (ScanRunner).

    /** The point data file's format: chunks indexed by a table. */
    public static final int CHUNKED_FORMAT = 2;

    public ScanConfig config;
    public Input input;
    /**
     * The first int of the header; CHUNKED_FORMAT (2) marks the chunk-table layout.
     */
    public int format;
    public int nodeCount;
    /**
     * Per node an id (long), an offset and a size (ints), which is 16 bytes a node: 3 nodes make
     * 48 bytes.
     */
    public java.io.ByteArrayOutputStream nodeTable = new java.io.ByteArrayOutputStream();
    public long dataSize;
    /** Writes the nodes' points after the header; gives the bytes written. */
    public java.util.function.LongSupplier dataWriter = () -> 0L;
    private Class<T> datasetType;
    private long startTime;
    private long beginTime;
    private long endTime;

    /** The conversion session of a dataset of the type, with its settings. */
    public ScanSession(Class<T> datasetType, ScanConfig config) {
        // A conversion session is a VIRTUAL scan rooted at the output folder, named by the title,
        // with no transform.
        this(config.outputDir, null, ScanType.VIRTUAL, config.title, false);
        this.datasetType = datasetType;
        this.config = config;
    }

    public Class<T> getDatasetType() {
        return datasetType;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /** The conversion starts: its output folder is made. */
    public void begin() {
        // beginTime and endTime give the seconds in save; startTime is kept apart and is only
        // printed.
        beginTime = System.currentTimeMillis();
        try {
            // A folder that cannot be made is only logged, and the conversion goes on.
            Files.createDirectories(config.outputDir);
        } catch (IOException e) {
            Log.logger.error(Log.describe(e));
        }
    }

    public void finish() {
        endTime = System.currentTimeMillis();
    }

    /** The octree file: &lt;output&gt;/&lt;title, or "octree"&gt;.oct. */
    public File outputFile() {
        // e.g. title "site" gives <output>/site.oct; a null or empty title gives octree.oct.
        String title = config.title == null || config.title.isEmpty() ? "octree" : config.title;
        return config.outputDir.resolve(title + ".oct").toFile();
    }

    /** Readies the header: the chunk table's bytes are taken as they are. */
    public void prepareWrite() {
        // Only a null table is replaced; bytes already in it are kept and written as they are.
        if (nodeTable == null) {
            nodeTable = new java.io.ByteArrayOutputStream();
        }
    }

    /**
     * Writes the header and then the points (dataWriter) to the stream.
     * @param progress told the bytes written
     * @return the bytes written to the stream in all
     */
    public long write(java.io.DataOutputStream out, java.util.function.LongConsumer progress) throws IOException {
        // Header: format, node count and table length (ints), then the table, then the data size
        // (long). That is 12 + 16·n + 8 bytes, so 3 nodes give 68.
        out.writeInt(format);
        out.writeInt(nodeCount);
        // The table's byte length comes before the table, so a reader knows how much to read.
        out.writeInt(nodeTable.size());
        nodeTable.writeTo(out);
        out.writeLong(dataSize);
        // Flushed before dataWriter runs, so the header is out ahead of the points.
        out.flush();
        dataWriter.getAsLong();
        out.flush();
        // size() counts the bytes that went through this DataOutputStream and stops at
        // Integer.MAX_VALUE.
        progress.accept(out.size());
        return out.size();
    }

    /** Writes the session's record next to the octree file: times, nodes, data size, points. */
    public void save() {
        // session.txt sits in the output folder beside the .oct file, and each save writes it
        // anew.
        Path file = config.outputDir.resolve("session.txt");
        try (PrintWriter out = new PrintWriter(Files.newBufferedWriter(file, StandardCharsets.UTF_8))) {
            out.println("start: " + DateFormats.format(startTime));
            // Milliseconds become seconds with a fraction: 1500 ms prints 1.5.
            out.println("seconds: " + (endTime - beginTime) / 1000.0);
            out.println("nodes: " + nodeCount);
            out.println("dataSize: " + dataSize);
            // Without an input the point count is written as 0.
            out.println("points: " + (input == null ? 0 : input.pointCount()));
        } catch (IOException e) {
            Log.logger.error(Log.describe(e));
        }
    }
}
