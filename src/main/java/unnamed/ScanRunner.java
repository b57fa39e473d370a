/*
 * Converts a set of scanned point files into an on-disk octree. runScan plans the input items,
 * sizes the worker threads, preallocates a pool of direct point buffers and builds the scene
 * model. It then hands the item queue to a ChunkPipeline, which fills chunks from the pool and
 * puts them on pendingChunks. processChunks drains that queue on mainExecutor: it merges each
 * chunk into an in-memory node cache, returns the buffer to the pool, evicts cached nodes when the
 * cache grows, and at the end writes a node table and one data file through the session. Two
 * helper threads report progress and pause or resume the pipeline according to free heap, while
 * static counters carry byte totals between these threads.
 */
package unnamed;

import core.FilterType;
import core.OutputMode;
import core.setup.Startup;
import Geometry2.Angles3;
import Geometry2.Matrix;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.nio.ByteBuffer;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentLinkedDeque;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import org.jogamp.vecmath.Point2f;

/**
 * Builds an octree dataset from the scan input, processing point chunks in the background.
 */
public class ScanRunner {
    private static final List<Point2f> samplePoints = new ArrayList<>();

    /**
     * Upper bound on the summed size of cached node entries in processChunks: 10 × 1024 × 1024 =
     * 10,485,760 bytes. Entries are written out in sorted order until the total is at or below
     * this.
     */
    private static final int MAX_CACHE_BYTES = 10 * 1024 * 1024;
    /**
     * Free pool of preallocated chunk buffers. The pipeline takes buffers from it, and
     * processChunks puts flushed chunks back through offerChunk, which caps the pool at
     * chunkBudget. All static helpers lock on the list itself.
     */
    private ArrayList<PointChunk> chunks = new ArrayList<>();
    /**
     * Filled chunks waiting to be written. The pipeline is given this queue and processChunks
     * polls it from another thread, which is why it is a concurrent deque.
     */
    private Queue<PointChunk> pendingChunks = new ConcurrentLinkedDeque<>();
    /**
     * The executors are created lazily in prepareScan from the source and destination path roots.
     * mainExecutor runs the flat export and processChunks, and ioExecutor is handed to the
     * pipeline.
     */
    private ExecutorService mainExecutor;
    private ExecutorService ioExecutor;
    private ExecutorService scanExecutor;
    private final PathIndex fileIndex;
    private boolean running;
    /**
     * Cached by prepareScan so the plan is built once per runner; its totalPoints value sizes the
     * progress figures.
     */
    private ScanPlan scanPlan;
    private ChunkPipeline pipeline;
    /**
     * Used both as the longest gap between eviction passes in processChunks and as the initial
     * delay of the status task scheduled in main.
     */
    private static final int FLUSH_INTERVAL_MS = 10000;
    /**
     * Worker count passed to pipeline.start, derived in prepareScan from the available processors.
     */
    private int threadCount;
    /**
     * These counters are static so that the report thread and the static writer methods share
     * them. No shown code resets them, so repeated runs in one process keep adding to them.
     * bytesFlushed grows on eviction and in the table and index writers.
     */
    private static long bytesFlushed;
    private static long pointsProcessed;
    private static long totalSize;
    public static final long STATUS_INTERVAL_MS = 3000;
    private ExecutorService singleThreadExecutor;
    /**
     * Message table filled once by the static initializer and read by fixed index throughout the
     * class.
     */
    private static final String[] STRINGS;

    // Decodes the packed message table, then fills the sample point list.
    static {
        // The 98 slots cover every index used in the class, the highest being 97.
        String[] decoded = new String[98];
        int count = 0;
        setArgs(null);
        String packed = "";
        int length = packed.length();
        int partLength = 2;
        int pos = -1;
        int key = 112;
        boolean lastBlock = false;
        while (true) {
            if (packed.isEmpty()) {
                Arrays.fill(decoded, count, decoded.length, "");
                break;
            }
            // pos first points at the length character, so it is stepped past before the next part
            // is cut out with substring.
            pos++;
            char[] part = packed.substring(pos, pos + partLength).toCharArray();
            for (int j = 0; j < part.length; j++) {
                int mask;
                // The mask depends on the character's position within its part modulo 7, and it is
                // combined with the current key. So the same character decodes differently
                // depending on where it sits.
                switch (j % 7) {
                    case 0:
                        mask = 59;
                        break;
                    case 1:
                        mask = 82;
                        break;
                    case 2:
                        mask = 14;
                        break;
                    case 3:
                        mask = 91;
                        break;
                    case 4:
                        mask = 13;
                        break;
                    case 5:
                        mask = 13;
                        break;
                    default:
                        mask = 3;
                        break;
                }
                part[j] = (char) (part[j] ^ (key ^ mask));
            }
            decoded[count++] = new String(part).intern();
            pos += partLength;
            // The character right after a part gives the next part's length. Once the source is
            // exhausted, a second source is read with key 59 and a first part of 31 characters,
            // and lastBlock ends the loop after that source.
            if (pos < length) {
                partLength = packed.charAt(pos);
                continue;
            }
            if (lastBlock) {
                break;
            }
            packed = "";
            length = packed.length();
            partLength = 31;
            pos = -1;
            key = 59;
            lastBlock = true;
        }
        STRINGS = decoded;

        // Three fixed pairs come first. The loop then adds (5,7), (7,9) through (49,51): start
        // runs from 5 to 49 in steps of 2, giving 23 more pairs and 26 points in all. Steps of 2.0
        // are exact in float, so no pair is skipped.
        samplePoints.add(new Point2f(1.0f, 3.0f));
        samplePoints.add(new Point2f(0.0f, 1.0f));
        samplePoints.add(new Point2f(3.0f, 5.0f));
        float step = 2.0f;
        float end = 50.0f;
        for (float start = 5.0f; start < end; start += step) {
            samplePoints.add(new Point2f(start, start + step));
        }
    }

    public ArrayList<PointChunk> getChunks() {
        return chunks;
    }

    public Queue<PointChunk> getPendingChunks() {
        return pendingChunks;
    }

    /**
     * Returns null until runScan has built the pipeline.
     */
    public Queue<PointChunk> getWriteQueue() {
        return pipeline != null ? pipeline.writeQueue() : null;
    }

    /**
     * Throws NullPointerException when the runner has no session, because getConfig then returns
     * null.
     */
    private ScanMode getScanMode(){
        return getConfig().scanMode;
    }

    public ChunkPipeline getPipeline() {
        return pipeline;
    }

    public long getStartTime() {
        return startTimeMillis;
    }

    public SceneModel getDataset() {
        return dataset;
    }

    static final int CHUNK_POINTS = 100_000;
    public static final int INITIAL_CHUNK_COUNT = 500;
    private static final float FILL_RATIO = 0.6f;
    private SceneModel dataset = null;
    private long startTimeMillis;
    private String label = "";
    private long sizeThreshold;
    private long totalPointCount;
    private float progress = 0;
    private float throughput = 0;
    /**
     * progress is the pipeline's fraction, copied by the report thread and again at the end of
     * runScan. For example, 0.42 is reported as 42.
     */
    public float getProgressPercent() {
        return progress * 100;
    }
    /**
     * throughput is (bytesFlushed + pointsProcessed) / (totalPointCount × bytes per point). For
     * example, 8,000,000 counted bytes over 2,000,000 points of 16 bytes gives 0.25, reported as
     * 25.
     */
    public float getThroughputPercent() {
        return throughput * 100;
    }
    protected ScanSession<SceneModel> session;
    public ScanSession<SceneModel> getSession() {
        return session;
    }
    public ScanConfig getConfig() {
        if(session == null)
            return null;
        return session.config;
    }
    /**
     * Set to true after the buffer pool is allocated in runScan, and cleared on each failure path
     * and at the end. The report and memory threads stop looping once it is false.
     */
    private boolean busy = false;
    /**
     * Reset to INITIAL_CHUNK_COUNT at the start of runScan. offerChunk compares the pool size
     * against it, so it bounds how many free buffers are kept.
     */
    private int chunkBudget = INITIAL_CHUNK_COUNT;
    public int getChunkBudget() { return chunkBudget; }
    public boolean isBusy() {
        return busy;
    }
    /**
     * direction 0 removes that many buffers from the front of the pool; any other value allocates
     * new ones with the configured point format. The budget moves by the full count even when the
     * pool had fewer to remove. For example, a budget of 500 with adjustBudget(50, 0) becomes 450,
     * and returned chunks are then refused until the pool is below 450.
     */
    public void adjustBudget(int chunks, int direction) {
        for (int i = 0; i< chunks; i++) {
            if(direction == 0) {
                discardChunk(this.chunks);
            } else {
                addChunk(this.chunks, getConfig().pointFormat);
            }

        }

        if(direction == 0) {
            chunkBudget -= chunks;
        } else {
            chunkBudget += chunks;
        }
    }

    /**
     * The path is added to fileIndex before the lookup, so the position returned is that of the
     * stored entry.
     */
    int lookupIndex(String toQuery) {
        fileIndex.add(toQuery);
        int idx = fileIndex.indexOf(toQuery);
        return idx;
    }

    /**
     * The first constructor reuses the session's config. The second wraps ac in a new session and
     * stores it as that session's config. Both build fileIndex from the same config with the flag
     * false.
     */
    public ScanRunner(ScanSession<SceneModel> session) {
        this.session = session;
        this.fileIndex = new PathIndex(this.session.config, false);
    }
    public ScanRunner(ScanConfig ac) {
        this.session = new ScanSession<SceneModel>(SceneModel.class, ac);
        this.session.config = ac;
        this.fileIndex = new PathIndex(ac, false);
    }

    /**
     * Adds a chunk to the list if under the budget (synchronized).
     *
     * @param chunks the chunk list
     * @param budget the max chunk count
     * @param chunk  the chunk to add
     */
    public static void offerChunk(ArrayList<PointChunk> chunks, int budget, PointChunk chunk) {
        // A returned chunk is reset before it is reused. When the pool already holds budget
        // entries, the chunk is not added and is left for collection, which is how a lowered
        // budget shrinks the pool.
        synchronized (chunks) {
            if (chunks == null) return;
            if (chunks.size() >= budget) return;
            chunk.reset();
            chunks.add(chunk);
        }
    }

    /**
     * Removes and returns a chunk from the list, or null if empty.
     */
    public static PointChunk pollChunk(List<PointChunk> chunks) {
        synchronized (chunks) {
            if (chunks == null || chunks.isEmpty()) return null;
            // Takes from the front, so chunks are handed out in the order they were added or
            // returned.
            return chunks.remove(0);
        }
    }

    /**
     * Adds a new allocated chunk to the list (synchronized).
     */
    public static void addChunk(List<PointChunk> chunks, BufferSpec spec) {
        synchronized (chunks) {
            if (chunks == null) return;
            // Each buffer holds CHUNK_POINTS points. At 16 bytes per point, that is 1,600,000
            // bytes of direct memory outside the Java heap.
            chunks.add(new PointChunk("",
                    ByteBuffer.allocateDirect(CHUNK_POINTS * spec.bytesPerPoint()), CHUNK_POINTS));
        }
    }

    /**
     * Removes one chunk from the list (synchronized).
     */
    public static void discardChunk(List<PointChunk> chunks) {
        synchronized (chunks) {
            if (chunks == null || chunks.isEmpty()) return;
            // Only the list's reference is dropped; the direct buffer is reclaimed once nothing
            // else holds the chunk.
            PointChunk chunk = chunks.remove(0);
            chunk = null;
        }
    }

    /**
     * Runs the scan in background and returns a future with its result.
     *
     * @param reporter progress callback
     * @param logger   log line callback
     * @return future completing with the exception returned by the scan
     */
    public CompletableFuture<Exception> runInBackground(
            ProgressReporter reporter, Consumer<String> logger) {
        // Both inputs are already complete, so thenCombineAsync schedules runScan straight away on
        // the common pool. The future carries runScan's returned value.
        CompletableFuture<ProgressReporter> progressFuture =
                CompletableFuture.completedFuture(reporter);

        CompletableFuture<Consumer<String>> loggerFuture =
                CompletableFuture.completedFuture(logger);

        return progressFuture.thenCombineAsync(loggerFuture, this::runScan);
    }

    /**
     * Runs the full scan workflow on the calling thread.
     *
     * @param v      progress callback
     * @param logger log line callback
     * @return any exception encountered, or the pipeline's result
     */
    public Exception runScan(ProgressReporter v, Consumer<String> logger) {
        // A null reporter or logger is replaced by a no-op reporter or a println logger, and the
        // method recurses once with the replacement.
        if (v == null) { return runScan(new ProgressReporter() { }, logger); }
        if (logger == null) { return runScan(v, System.out::println); }

        getConfig().logger = logger;
        session.setStartTime(this.getConfig().date.getTime());
        long startTime = System.currentTimeMillis();

        logger.accept(STRINGS[67]);
        logger.accept(STRINGS[18]);
        this.startTimeMillis = System.currentTimeMillis();

        // prepareScan must run before scanPlan is read below, because it builds and caches the
        // plan and creates the executors used later.
        List<ScanItem> itemList = prepareScan();
        if (CollectionUtil.isEmpty(itemList))
            return new IllegalArgumentException(STRINGS[22]);

        // Both fields start from the plan's count. The report thread later overwrites
        // totalPointCount with the pipeline's figure.
        this.sizeThreshold = scanPlan.totalPoints;
        totalPointCount = sizeThreshold;

        logger.accept(STRINGS[38] + getScanMode().name());
        logger.accept(STRINGS[2] + totalPointCount);
        logger.accept(STRINGS[39] + itemList.size());

        // Set when the pipeline's input chain settles, whether it succeeded or failed.
        // processChunks treats this flag together with an empty queue as the end of work.
        AtomicBoolean flag = new AtomicBoolean(false);

        this.session.begin();

        long maxMem = Runtime.getRuntime().maxMemory();

        // Allocates 500 buffers up front. At 16 bytes per point that is 500 × 1,600,000 =
        // 800,000,000 bytes. An exception here returns before busy is set, so no helper thread
        // starts.
        chunkBudget = INITIAL_CHUNK_COUNT;
        try {
            for (int i = 0; i < chunkBudget;i++) {
                chunks.add(new PointChunk("",
                        ByteBuffer.allocateDirect(CHUNK_POINTS * getConfig().pointFormat.bytesPerPoint()), CHUNK_POINTS));
            }
        } catch (Exception e) {
            busy = false;
            Log.LOG.debug(Log.stackTrace(e));
            logger.accept(STRINGS[35] + e.getMessage());
            return e;
        }

        busy = true;
        logger.accept(STRINGS[72]);
        // A loadable datasetSource is used as it is; otherwise the scan mode builds a source from
        // the items. The snapshot keeps only that input's matrix, plus a half size computed from
        // point count, node capacity and spacing.
        Input input = Input.isLoadable(session.config.datasetSource) ?
                Input.load(session.config.datasetSource) : Input.load(
                getScanMode().createSource(itemList, getConfig()));
        Input tempDS = input;
        Input dataset = createSnapshot(tempDS.matrix(), tempDS.pointCount(), getConfig().nodeCapacity, getConfig().pointSpacing);
        logger.accept(STRINGS[31] + dataset);
        this.session.input = dataset;

        // Runs asynchronously, so the flat export and the following fileIndex load overlap the
        // rest of the setup. An IOException there clears busy and is logged, but runScan carries
        // on.
        mainExecutor.submit(() -> {
            try {
                NodeInfo nodeInfo = new NodeInfo();
                nodeInfo.put(STRINGS[43], getConfig().inputPath.getFileName());
                OctreeExporter.export(dataset, new FileOutputStream(session.outputFile()), getConfig().nodeCapacity,
                        ExportFormat.FLAT, getConfig(), nodeInfo);
                fileIndex.load(getConfig().outputDir);
                logger.accept(STRINGS[77] + fileIndex.size() + STRINGS[93]);
            } catch (IOException e) {
                busy = false;
                Log.LOG.error(STRINGS[82]);
                Log.LOG.error(Log.stackTrace(e));
                logger.accept(STRINGS[68]);
            }
        });

        logger.accept("");
        logger.accept(STRINGS[95]);

        try {
            // Any failure here, errors included, ends the run and is wrapped in an Exception.
            this.dataset = new SceneModel(dataset, getConfig());
        } catch (Throwable e) {
            Log.LOG.debug(Log.stackTrace(e));
            logger.accept(STRINGS[85] + e.getMessage());
            busy = false;
            return new Exception(e);
        }

        // The latch takes two counts: one from the last stage of the pipeline's input chain and
        // one from the finally block of processChunks. await therefore returns only after both
        // have finished.
        CountDownLatch readyLatch = new CountDownLatch(2);

        ChunkFile chunkFile = this.dataset.root();
        try {
            // The declared type already is ChunkFile, so this test fails only for a null root,
            // which ends the run with an IllegalArgumentException.
            if(chunkFile instanceof ChunkFile) {
                pipeline = new ChunkPipeline(
                        ioExecutor, CHUNK_POINTS, pendingChunks, chunks,
                        this.getConfig(), chunkFile);
                pipeline.setListeners(v, logger);

                // The report thread loops while busy and no error is recorded. Each report
                // publishes progress and throughput to v and to the logger and then sleeps one
                // second. When the pipeline is done, its error is picked up; a non-null error or
                // an interrupt ends the loop and is logged.
                Thread reportThread = new Thread(() -> {
                    Exception exception = null;
                    while (exception == null && isBusy()) {
                        // Spins until the pipeline has new progress to report.
                        if (!pipeline.hasUpdate())
                            continue;
                        System.out.printf(STRINGS[83]);
                        progress = pipeline.progress();
                        totalPointCount = pipeline.totalPoints();
                        throughput = (float) (bytesFlushed + pointsProcessed) /
                                (totalPointCount * getConfig().pointFormat.bytesPerPoint());
                        v.accept(progress, throughput);
                        logger.accept(
                                STRINGS[42] + chunks.size() +
                                STRINGS[8] + pipeline.writeQueue().size() +
                                STRINGS[4] + pendingChunks.size() +
                                STRINGS[16] + DateFormats.format(startTimeMillis) +
                                "\r");
                        System.out.printf(
                                String.format(STRINGS[73], 100.0f * progress, 100.0f * throughput
                                ) + STRINGS[74]);
                        try {
                            if (pipeline.isDone()) {
                                exception = pipeline.error();
                                continue;
                            }
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            exception = e;
                        }
                    }

                    if (exception != null)
                        logger.accept(STRINGS[85] + exception.getMessage());
                });
                reportThread.start();

                // The memory watchdog counts free heap plus the part of maxMemory not yet
                // reserved. It pauses the pipeline below 5% and resumes above 30%; the gap keeps
                // it from toggling. With a 4 GiB maximum, that means pausing under about 205 MiB
                // and resuming over about 1,229 MiB. Each change is appended to a file in the
                // output directory.
                Thread backgroundThread = new Thread(() -> {
                    long availMemory = 0;
                    // The condition is taken at the start of each pass, so one more pass runs after it turns false.
                    boolean keepRunning = true;
                    while (keepRunning) {
                        keepRunning = isBusy() && !pipeline.isDone();
                        Runtime runtime = Runtime.getRuntime();
                        availMemory = runtime.freeMemory() +
                                maxMem - runtime.totalMemory();

                        String timestamp = DateFormats.elapsedSince(getStartTime());

                        if (availMemory < maxMem * 0.05 && !pipeline.paused) {
                            String startMsg = String.format(STRINGS[14], availMemory);
                            Log.LOG.debug(startMsg +  timestamp);

                            appendToFile(getConfig().outputDir.toString(),
                                    STRINGS[66], startMsg + timestamp + "\n");
                            logger.accept(STRINGS[17] + startMsg);

                            pipeline.paused = true;
                        }
                        if (pipeline.paused && (availMemory > maxMem * 0.30)) {
                            String resumeMsg = String.format(STRINGS[5], availMemory);
                            appendToFile(getConfig().outputDir.toString(),
                                    STRINGS[57], resumeMsg + timestamp + "\n");
                            Log.LOG.debug(resumeMsg + timestamp + "\n");
                            logger.accept(STRINGS[33] + resumeMsg);
                            pipeline.paused = false;
                        }
                    }
                });
                backgroundThread.start();

                // The item list is copied into a deque for the pipeline. exceptionally logs a
                // failure and turns it into false. The last stage sets flag and counts down the
                // latch on either outcome, so processChunks can finish after a failed input pass.
                Future<Boolean> inputFuture = pipeline.start(new ArrayDeque<>(itemList),
                        totalPointCount, chunkBudget, threadCount).thenApplyAsync(success -> {
                            Log.LOG.info(STRINGS[80]);
                            return true;
                        }).exceptionally(ex -> {
                            Log.LOG.error(STRINGS[30]);
                            Log.LOG.error(Log.stackTrace(ex));
                            Log.LOG.error(STRINGS[19]);
                            logger.accept(STRINGS[85] + Log.stackTrace(ex));
                            return false;
                        }).thenApplyAsync(ok -> {
                            flag.set(true);
                            readyLatch.countDown();
                            return ok;
                        });

                Consumer<Long> progressBar = bytesProcessed -> {
                    float progress = (float) bytesProcessed /
                            (totalPointCount * getConfig().pointFormat.bytesPerPoint());
                };

                // processChunks runs on mainExecutor alongside the pipeline, draining the same
                // pendingChunks queue the pipeline fills.
                Future<Boolean> chunksFuture = mainExecutor.submit(() -> processChunks(readyLatch,
                        pendingChunks, chunks, this, flag, getConfig(), session, v, logger));

                // After the latch opens, both get calls return promptly. A false result from
                // either side is logged, but runScan still goes on to export and save.
                readyLatch.await();

                boolean ok = inputFuture.get();
                boolean ok2 = chunksFuture.get();
                if (!ok) {
                    String msg = STRINGS[54];
                    Log.LOG.error(msg);
                    logger.accept(STRINGS[85] + msg);
                }
                if (!ok2) {
                    String msg = STRINGS[15];
                    Log.LOG.error(msg);
                    logger.accept(STRINGS[85] + msg);
                }
            } else {
                String msg = STRINGS[13];
                Log.LOG.error(msg);
                logger.accept(STRINGS[85] + msg);
                busy = false;
                return new IllegalArgumentException(msg);
            }
        } catch (InterruptedException e) {
            busy = false;
            Log.LOG.error(STRINGS[36]);
            Thread.currentThread().interrupt();
            return e;
        } catch (ExecutionException e) {
            busy = false;
            Log.LOG.error(STRINGS[63]);
            Log.LOG.error(Log.stackTrace(e));
            return e;
        } catch (Throwable t) {
            busy = false;
            Log.LOG.error(STRINGS[53]);
            Log.LOG.error(Log.stackTrace(t));
            return new Exception(t);
        }

        // Progress and throughput are recomputed after all writes, so the getters reflect the
        // finished run.
        this.progress = pipeline.progress();
        this.throughput = (float) (bytesFlushed +
                pointsProcessed) / (totalPointCount * getConfig().pointFormat.bytesPerPoint());

        System.out.println(STRINGS[88]);
        Log.LOG.debug(String.format(STRINGS[87], (System.currentTimeMillis() -
                startTime) / 1000d));
        logger.accept(String.format(STRINGS[20], (System.currentTimeMillis()
                - startTime) / 1000d));
        Log.LOG.debug(String.format(STRINGS[48], totalPointCount));
        logger.accept(String.format(STRINGS[97], totalPointCount));

        // Runs only after both workers have finished, so the node tree it walks is complete.
        exportHierarchy(this.dataset, this.session.outputFile());

        this.session.finish();
        this.session.save();
        busy = false;

        String finishTime = DateFormats.elapsedSince(this.startTimeMillis);
        Log.LOG.info(STRINGS[3] + finishTime);
        System.out.println(STRINGS[44]);
        System.out.println(STRINGS[51]);
        // Returns the pipeline's recorded error, which may be null when the run succeeded.
        return pipeline.error();
    }

    /**
     * Creates a snapshot input for the scan dataset, covering the computed levels.
     *
     * @param rotMat      matrix for the snapshot
     * @param totalPoints total point count used for sizing
     * @param octCap      maximum points in an octant
     * @param resolution  spatial resolution
     * @return a new Input covering the required levels
     */
    private Input createSnapshot(
            Matrix rotMat, double totalPoints, int octCap, double resolution) {
        // Edge length is spacing × capacity × 2^levels. For example, 1,000,000 points with
        // capacity 200 and spacing 0.003 give 21 levels, so size = 0.003 × 200 × 2,097,152 =
        // 1,258,291.2 and the half size is 629,145.6.
        final double size = resolution * octCap * Math.pow(2, computeLevels(
                totalPoints, octCap, resolution));
        final Input snapshot = new Input();
        snapshot.setMatrix(rotMat);
        snapshot.setHalfSize(size / 2);
        return snapshot;
    }

    /**
     * Computes the number of octree levels needed for a given point count.
     *
     * @param totalPoints the total number of points
     * @param threshold   points per octant threshold
     * @param resolution  spatial resolution
     * @return the number of levels required
     */
    private static int computeLevels(double totalPoints, int threshold, double resolution) {
        // Rounds log2(totalPoints / threshold / resolution) up. 1,000,000 / 200 / 0.003 ≈
        // 1,666,667 gives log2 ≈ 20.67, hence 21. A quotient at or below 1 gives 0 or a negative
        // level; for example, 100 / 200 / 1 gives ceil(log2 0.5) = −1.
        return (int) Math.ceil(Math.log(totalPoints / threshold / resolution) / Math.log(2));
    }

    private void exportHierarchy(SceneModel dataset, File path) {
        // The file is opened in append mode. The breadth-first visitor reads each node's key and
        // point count, and both catch blocks only log, so a failure does not stop runScan.
        try (PrintWriter writer = new PrintWriter(
                new BufferedOutputStream(new FileOutputStream(path, true)))) {
            dataset.root().traverse(TraversalOrder.BREADTH_FIRST, node -> {
                Effect mesh = (Effect) node;
                mesh.key();
                long pointCount = mesh.pointCount();
                return true;
            });
        } catch (IOException e) {
            Log.LOG.error(STRINGS[65]);
            Log.LOG.error(Log.stackTrace(e));
        } catch (Throwable e) {
            Log.LOG.error(STRINGS[11]);
            Log.LOG.error(Log.stackTrace(e));
        }
    }

    /**
     * synchronized so that concurrent callers share one plan and one set of executors. The
     * executors are created only on the first call, while ioExecutor is still null.
     */
    private synchronized List<ScanItem> prepareScan() {
        if (this.scanPlan == null) {
            this.scanPlan = buildScanPlan();
        }
        ScanPlan plan = this.scanPlan;
        List<ScanItem> itemList = plan.items;

        if (this.ioExecutor == null) {
            Path src = plan.root;
            Path dst = getConfig().outputDir.getRoot();

            // ioExecutor and scanExecutor are chosen by the source root and mainExecutor by the
            // destination root. The single-thread executor is separate.
            ioExecutor = PathUtil.executorFor(src);
            mainExecutor = PathUtil.executorFor(dst);
            scanExecutor = PathUtil.executorFor(src);
            singleThreadExecutor = Executors.newSingleThreadExecutor();

            // For example, 16 processors with executorCount 3 give reserved 4 and 12 available. A
            // result below 1 is raised to 1, and one above maxThreads is capped. In main,
            // maxThreads is 16 − 2 = 14, so 12 stands.
            int reserved = PathUtil.executorCount() + 1;
            int rawAvailable = Runtime.getRuntime().availableProcessors() - reserved;

            if (rawAvailable < 1) {
                Log.LOG.warn(STRINGS[71]);
                rawAvailable = 1;
            }
            if (rawAvailable > getConfig().maxThreads) {
                Log.LOG.warn(String.format(STRINGS[23],
                        rawAvailable, reserved, getConfig().maxThreads, reserved));
                rawAvailable = getConfig().maxThreads;
            }
            threadCount = rawAvailable;
        }
        return itemList;
    }

    /**
     * The file path is base, tag and suffix joined with no separator added. Each call opens in
     * append mode and closes the writer, and failures are only logged at debug level.
     */
    public static void appendToFile(String base, String tag, String line) {
        try {
            BufferedWriter writer = new BufferedWriter(new FileWriter(base + "" + tag + STRINGS[89], true));
            writer.append(line);
            writer.close();
        } catch (Exception e) {
            Log.LOG.debug(Log.stackTrace(e));
        }
    }

    private static boolean processChunks(CountDownLatch latch, Queue<PointChunk> writeQueue, ArrayList<PointChunk> chunks, ScanRunner thiz, AtomicBoolean inputCompleteFlag, ScanConfig config, ScanSession<SceneModel> session, ProgressReporter v, Consumer<String> logger) {
        try {
            // Caches node entries keyed by their chunk file. Each flush adds or grows entries, and
            // eviction writes them out and removes them.
            Map<ChunkFile, ChunkEntry> chunkTree = new HashMap<>();
            String basePath = config.outputDir.toString();
            long lastFlushTime = System.currentTimeMillis();
            int flushCount = 0;
            long flushBytes = 0;
            long pollTimeNs = 0;
            long writeTimeNs = 0;
            // One scratch array sized for a full chunk is reused by every flush in this loop.
            var tmpDataBuffer = new byte[CHUNK_POINTS * config.pointFormat.bytesPerPoint()];

            while (true) {
                // Checked before each poll, so the loop ends only once the input side has finished
                // and every queued chunk has been written. When the queue is momentarily empty,
                // the loop polls again without waiting.
                if (inputCompleteFlag.get() && writeQueue.isEmpty()) {
                    finishProcessing(writeQueue, config, session, logger, chunkTree);
                    return true;
                }
                try {
                    long pollStart = System.nanoTime();
                    PointChunk currentChunk = writeQueue.poll();
                    if (currentChunk == null) continue;
                    // firstOfFile and lastOfFile mark where a source file's chunks begin and end.
                    // Each boundary is logged to its own file, and the start is also reported
                    // through v.fileStarted.
                    if (currentChunk.firstOfFile) {
                        String msg = STRINGS[86] + currentChunk.name;
                        appendToFile(basePath, STRINGS[81], msg + "\n");
                        Log.LOG.debug(msg + "\n");
                        logger.accept(msg);
                        v.fileStarted(currentChunk.name);
                    }
                    pollTimeNs += System.nanoTime() - pollStart;

                    if (currentChunk != null) {
                        long writeStart = System.nanoTime();
                        // flush merges the chunk's points into chunkTree using the scratch array
                        // and returns the number of bytes written.
                        int bytesWritten = currentChunk.flush(chunkTree, tmpDataBuffer);
                        if (bytesWritten + currentChunk.bufferedBytes() != currentChunk.byteSize())
                        {System.out.println();}
                        writeTimeNs += System.nanoTime() - writeStart;
                        flushBytes += bytesWritten;
                        flushCount++;
                        // pointsProcessed receives the chunk's buffered byte count and totalSize
                        // its full byte size. The report thread reads pointsProcessed for
                        // throughput.
                        pointsProcessed += currentChunk.bufferedBytes();
                        totalSize += currentChunk.byteSize();

                        if (currentChunk.lastOfFile) {
                            appendToFile(basePath, STRINGS[91], STRINGS[12] + currentChunk.name + "\n");
                            Log.LOG.debug(STRINGS[52] + currentChunk.name + "\n");
                            logger.accept(STRINGS[52] + currentChunk.name);
                        }

                        // The chunk goes back to the free pool so the pipeline can refill it. If
                        // the pool is already at budget, the chunk is dropped.
                        offerChunk(chunks, thiz.getChunkBudget(), currentChunk);
                    }

                    long now = System.currentTimeMillis();
                    // An eviction pass runs whenever the queue is drained or more than 10 s have
                    // passed since the last pass, and it resets the per-interval counters.
                    if (writeQueue.isEmpty() || now > lastFlushTime + FLUSH_INTERVAL_MS) {
                        double elapsedSec = (now - lastFlushTime) / 1000.0;
                        int chunkMB = (int) (flushBytes / (1024 * 1024));
                        flushCount = 0;
                        flushBytes = 0;
                        lastFlushTime = now;

                        // Entries are sorted by their natural order and evicted from the head. For
                        // example, with 12 MiB cached and the first two entries at 1.5 MiB and 1
                        // MiB, the total drops to 10.5 MiB, still above the limit, and then to 9.5
                        // MiB, where eviction stops.
                        var evictionQueue = chunkTree.values().stream().collect(Collectors.toList());
                        Collections.sort(evictionQueue);
                        var evictionQueueFinal = new ArrayDeque<>(evictionQueue);

                        long totalBytes = evictionQueue.stream()
                                .mapToLong(ChunkEntry::size).sum();
                        int evictedCount = 0;
                        long evictedBytes = 0;

                        // Write cached nodes out until the cache fits in MAX_CACHE_BYTES.
                        while (totalBytes > MAX_CACHE_BYTES) {
                            var next = evictionQueueFinal.remove();
                            int nodeSizeBytes = next.size();
                            flushBytes += nodeSizeBytes;
                            bytesFlushed += nodeSizeBytes;
                            totalBytes -= nodeSizeBytes;
                            PointChunk.writeNode(next.node(), null, next);
                            chunkTree.remove(next.node(), next);
                            evictedCount++;
                            evictedBytes += nodeSizeBytes;
                        }
                    }
                } catch (IOException e) {
                    Log.LOG.error(STRINGS[90]);
                    Log.LOG.error(Log.stackTrace(e));
                } catch (Exception e) {
                    Log.LOG.error(STRINGS[60]);
                    Log.LOG.error(Log.stackTrace(e));
                }
            }
        } catch (Throwable e) {
            Log.LOG.error(STRINGS[75]);
            Log.LOG.error(Log.stackTrace(e));
            return false;
        } finally {
            latch.countDown();
        }
    }

    private static void finishProcessing(Queue<PointChunk> chunksQueue, ScanConfig config, ScanSession<SceneModel> session, Consumer<String> logger, Map<ChunkFile, ChunkEntry> chunkTree) throws IOException, FileNotFoundException {
        long startTime = System.currentTimeMillis();

        // All entries still cached at the end go into the data file. The logged totals come from
        // the static counters shared with the eviction passes.
        List<ChunkEntry> chunks = chunkTree.values().stream().collect(Collectors.toList());
        long chunkTreeBytes = chunks.stream().mapToLong(ChunkEntry::size).sum();
        Log.LOG.debug(String.format(STRINGS[27], chunkTreeBytes, chunks.size()));

        writeDataFile(config, session, chunks);

        Duration elapsed = Duration.ofMillis(System.currentTimeMillis() - startTime);
        Log.LOG.debug(String.format(STRINGS[64], elapsed.toString()));
        logger.accept(String.format(STRINGS[59], elapsed.toString()));
        Log.LOG.debug(String.format(STRINGS[76], bytesFlushed));
        logger.accept(String.format(STRINGS[1], bytesFlushed));
        Log.LOG.debug(String.format(STRINGS[6], bytesFlushed / 20));
        logger.accept(String.format(STRINGS[9], bytesFlushed / 20));
        Log.LOG.debug(String.format(STRINGS[10], chunksQueue.size()));
        logger.accept(String.format(STRINGS[7], chunksQueue.size()));
    }

    /**
     * Nodes whose file exists, or that have more than minNodePoints points, are written on their
     * own. Each remaining node gets an index line with its key, offset and size, and its bytes are
     * appended to the table file. For example, sizes 300 and 500 get offsets 0 and 300.
     */
    private static void writeIndexFiles(ScanConfig config, List<ChunkEntry> chunkList) throws IOException, FileNotFoundException {
        File indexOut = config.outputDir.resolve(STRINGS[24]).toFile();
        File tableOut = config.outputDir.resolve(STRINGS[45]).toFile();
        FileOps.reset(tableOut);
        FileOps.reset(indexOut);

        try (PrintWriter indexWriter = new PrintWriter(new BufferedOutputStream(new FileOutputStream(indexOut)));
             BufferedOutputStream outputStream = new BufferedOutputStream(new FileOutputStream(tableOut))) {

            long offset = 0;
            for (var entry : chunkList) {
                int size = entry.size();
                bytesFlushed += size;
                var chunkMesh = entry.node();
                long pointCount = chunkMesh.pointCount();

                if (chunkMesh.file().exists() ||
                        pointCount > config.minNodePoints) {
                    PointChunk.writeNode(chunkMesh, null, entry);
                    continue;
                }
                indexWriter.printf(STRINGS[34], chunkMesh.key(), offset, size);
                entry.writeTo(outputStream);
                offset += size;
            }

            outputStream.flush();
        }
    }

    private static void writeDataFile(ScanConfig config, ScanSession<SceneModel> session, List<ChunkEntry> chunkList) throws IOException, FileNotFoundException {
        // The data file name comes from the output format of the configured point format, and the
        // file is reset before writing.
        File dataFile = config.outputDir.resolve(config.pointFormat.outputFormat().fileName()).toFile();

        FileOps.reset(dataFile);

        Log.LOG.info(STRINGS[62] + dataFile);

        long chunkDataBytesWritten;
        try (DataOutputStream dataOut = new DataOutputStream(new FileOutputStream(dataFile))) {
            ByteArrayOutputStream chunkTableBuffer = new ByteArrayOutputStream();

            // The table is built in memory first. It uses the same skip rule and entry order as
            // dataWriter below, so each record's offset matches where that node's bytes land in
            // the data file.
            session.format = ScanSession.CHUNKED_FORMAT;

            var tableInfo = writeChunkTable(chunkList, config.minNodePoints, chunkTableBuffer);
            long bytesWritten = tableInfo.dataBytes;

            session.nodeCount = (int) tableInfo.count;
            session.nodeTable = chunkTableBuffer;
            session.dataSize = bytesWritten;
            // The writer skips the same nodes as writeChunkTable, streams the remaining entries to
            // dataOut, and returns the bytes it wrote.
            session.dataWriter = () -> {
                long offset = 0;
                try {
                    for (var entry : chunkList) {
                        int size = entry.size();
                        var chunkMesh = entry.node();
                        long pointCount = chunkMesh.pointCount();

                        if (chunkMesh.file().exists() ||
                                pointCount > config.minNodePoints)
                            continue;
                        entry.writeTo(dataOut);
                        offset += size;
                    }
                } catch (IOException e) {
                    Log.LOG.debug(Log.stackTrace(e));
                }
                return offset;
            };

            session.prepareWrite();
            chunkDataBytesWritten = session.write(dataOut, v -> {
            });
            Log.LOG.info(STRINGS[69] + chunkDataBytesWritten + STRINGS[49]);
        }

        long fileLength = dataFile.length();
        // The byte count reported by session.write is compared with the real file length. On a
        // mismatch, the message chosen depends on whether the file exceeds maxFileSize.
        if (chunkDataBytesWritten != fileLength) {
            if (fileLength > session.config.maxFileSize)
                Log.LOG.error(STRINGS[28] + chunkDataBytesWritten + Integer.MAX_VALUE + STRINGS[40] + STRINGS[32] + fileLength + STRINGS[47]);
            else
                Log.LOG.error(STRINGS[92] + chunkDataBytesWritten + STRINGS[94] + fileLength + STRINGS[50]);
        }
    }

    private static ChunkTableInfo writeChunkTable(List<ChunkEntry> chunks, long maxChunkSize, ByteArrayOutputStream out) throws IOException {
        // Each kept node adds a 16-byte record: a long id, an int offset and an int size. For
        // example, sizes 300 and 500 give records at offsets 0 and 300, and the method returns 800
        // data bytes and a count of 2.
        DataOutputStream dataOut = new DataOutputStream(out);
        long offset = 0;
        int index = 0;
        for (var entry : chunks) {
            int size = entry.size();
            bytesFlushed += size;
            var chunkMesh = entry.node();
            long pointCount = chunkMesh.pointCount();

            // maxChunkSize is compared with the node's point count. Nodes over it, or with an
            // existing file, are written separately and get no record.
            if (chunkMesh.file().exists() ||
                    pointCount > maxChunkSize) {
                PointChunk.writeNode(chunkMesh, null, entry);
                continue;
            }
            dataOut.writeLong(chunkMesh.id());
            dataOut.writeInt((int) offset);
            dataOut.writeInt(size);
            offset += size;
            index++;
        }
        return new ChunkTableInfo(offset, index);
    }

    /**
     * Runs buildScanPlan on the common pool. The result is not stored in scanPlan, so prepareScan
     * still builds its own.
     */
    public CompletableFuture<ScanPlan> loadScanPlanAsync() {
        return CompletableFuture.supplyAsync(this::buildScanPlan);
    }

    private ScanPlan buildScanPlan() {
        ScanMode mode = getScanMode();
        List<ScanItem> items = mode.findItems(this, getConfig());
        // With no items, the plan has null items and a null root, and runScan then stops with an
        // IllegalArgumentException once its emptiness check fails.
        if (items.isEmpty()) return new ScanPlan(null, null);
        Path sampleRoot;
        // LOCATORS and PTS take the root of inputPath, E57 takes the root of the first input file,
        // and any other mode gets null.
        switch (mode) {
            case LOCATORS:
            case PTS:
                sampleRoot = getConfig().inputPath.getRoot();
                break;
            case E57:
                sampleRoot = getConfig().inputFiles.get(0).file().toPath().getRoot();
                break;
            default:
                sampleRoot = null;
                break;
        }
        return new ScanPlan(items, sampleRoot);
    }

    public static void main(String[] args) {
        double epoch = System.currentTimeMillis();
        Startup.init();

        // Prompts repeat until the entered input path exists. An invalid path prints a message and
        // asks again.
        BufferedReader reader = new BufferedReader(new InputStreamReader(System.in));
        Path root = null;
        while (root == null) {
            System.out.println(STRINGS[61]);
            String input = "";
            try {
                root = Paths.get(reader.readLine());
                if (!root.toFile().exists()) {
                    System.out.println(STRINGS[79]);
                    root = null;
                }
            } catch (InvalidPathException e) {
                System.out.println(STRINGS[56]);
                root = null;
            } catch (IOException e) {
                Log.LOG.debug(Log.stackTrace(e));
            }
        }

        Path dest = null;
        // The output path is accepted if it does not exist or is a directory with no entries.
        while (dest == null) {
            System.out.println(STRINGS[96]);
            String classProto = "";
            try {
                dest = Paths.get(reader.readLine());
                if (dest.toFile().exists() && dest.toFile().listFiles().length > 0) {
                    System.out.println(STRINGS[29]);
                    dest = null;
                }
            } catch (InvalidPathException e) {
                System.out.println(STRINGS[25]);
                dest = null;
            } catch (IOException e) {
                Log.LOG.debug(Log.stackTrace(e));
            }
        }

        // These defaults apply first; parseArgs may then override the sample count, compression,
        // node capacity, spacing and filtering.
        ScanConfig config = new ScanConfig();

        config.inputFiles = null;

        config.outputDir = dest;
        config.title = "";
        config.inputPath = root;
        config.angles = new Angles3(0, 0);

        config.setSampleCount(50);

        config.heightOffset = 0;
        config.outputMode = OutputMode.DEFAULT;
        config.filterType = FilterType.octreeFilterPointQuality;
        config.pointSpacing = 3e-3f;
        config.minPointSpacing = 1e-3f;
        config.octreeDepth = 4;
        config.splitFactor = 2;
        config.minDepth = 1;
        config.compressionEnabled = true;

        config.minNodePoints = 200;
        config.nodeCapacity = 200;

        config.filterEnabled = true;

        config.maxThreads = Runtime.getRuntime().availableProcessors() - 2;

        // Items with a locatorIndex of −1 are excluded.
        config.itemFilter = fileItem -> fileItem.locatorIndex() != -1;
        config.scanMode = ScanMode.LOCATORS;
        config.date = new Date();

        parseArgs(config, args);

        ScanRunner runner = new ScanRunner(config);

        ProgressReporter callback = new ProgressReporter() { };

        ScheduledFuture<?> statusFuture;
        // The scheduled task is empty. It starts after a 10 s delay, repeats every 100 ms and is
        // cancelled once the run ends.
        statusFuture = Executors.newSingleThreadScheduledExecutor().scheduleAtFixedRate(
                () -> {
                }, FLUSH_INTERVAL_MS, 100L, TimeUnit.MILLISECONDS);

        final CountDownLatch done = new CountDownLatch(1);
        // whenComplete counts down the latch whether runScan returned or failed, so main stops
        // blocking either way.
        CompletableFuture<Exception> future = runner.runInBackground(callback, System.out::println);
        future.whenComplete((ex, failure) -> {
            done.countDown();
        });
        try {
            done.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }

        String endTime = DateFormats.elapsedSince(Log.startTime);

        statusFuture.cancel(false);
        System.out.println(STRINGS[58]);
        Log.LOG.info(STRINGS[78] + endTime);
        System.out.printf(STRINGS[41]);
        // Waits for one character from the console, then System.exit ends the process, including
        // any helper threads and executors still running.
        try {
            reader.read();
        } catch (IOException e) {
            Log.LOG.error(Log.stackTrace(e));
        }
        System.exit(0);
    }

    private static void parseArgs(ScanConfig config, String[] args) {
        // Flags that take a value advance i to consume the next element. Toggle flags flip their
        // boolean each time they appear. An unparsable number prints a message and leaves the
        // field unchanged.
        for (int i = 0; i < args.length; i++) {
            String arg = args[i];
            if (arg.equals(STRINGS[70])) {
                try { i++; config.setSampleCount(Integer.parseInt(args[i])); }
                catch (NumberFormatException e) { System.out.println(STRINGS[55] + args[i]); }
            } else if (arg.equals(STRINGS[46])) {
                config.compressionEnabled = !config.compressionEnabled;
            } else if (arg.equals(STRINGS[37])) {
                try { i++; config.nodeCapacity = Integer.parseInt(args[i]); }
                catch (NumberFormatException e) { System.out.println(STRINGS[21] + args[i]); }
            } else if (arg.equals(STRINGS[0])) {
                try { i++; config.pointSpacing = Float.parseFloat(args[i]); }
                catch (NumberFormatException e) { System.out.println(STRINGS[26] + args[i]); }
            } else if (arg.equals(STRINGS[84])) {
                config.filterEnabled = !config.filterEnabled;
            }
        }
    }

    public static void setArgs(String[] args) {
        ScanRunner.args = args;
    }
    public static String[] getArgs() {
        return args;
    }
    private static String[] args;
}
