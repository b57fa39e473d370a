package unnamed;

import java.util.Deque;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;
import java.util.concurrent.ExecutorService;
import java.util.function.Consumer;

/**
 * Reads the scan files into point chunks for ScanRunner: each file's points fill free chunks (taken
 * from the free list, waiting while there is none or while paused), and each full chunk, or a
 * file's last one, goes on the write queue. Its progress is the share of the points read.
 */
public class ChunkPipeline {

    private final ExecutorService executor;
    private final int chunkPoints;
    private final Queue<PointChunk> queue;
    private final List<PointChunk> free;
    private final ScanConfig config;
    private final ChunkFile root;
    private ProgressReporter reporter;
    private Consumer<String> logger = s -> { };
    private volatile long read;
    private volatile long total;
    private volatile boolean done;
    private volatile boolean updated;
    private volatile Exception error;
    /** While true, reading waits (memory is short). */
    public volatile boolean paused;

    public ChunkPipeline(ExecutorService executor, int chunkPoints, Queue<PointChunk> queue, List<PointChunk> free, ScanConfig config,
            ChunkFile root) {
        this.executor = executor;
        this.chunkPoints = chunkPoints;
        this.queue = queue;
        this.free = free;
        this.config = config;
        this.root = root;
    }

    public void setListeners(ProgressReporter reporter, Consumer<String> logger) {
        this.reporter = reporter;
        if (logger != null) {
            this.logger = logger;
        }
    }

    /** The queue of filled chunks. */
    public Queue<PointChunk> writeQueue() {
        return queue;
    }

    /** Whether there is progress not reported yet (asking clears it). */
    public boolean hasUpdate() {
        // Read and then cleared, so each change is reported once.
        boolean u = updated;
        updated = false;
        return u;
    }

    /** The share of the points read, 0 to 1. */
    public float progress() {
        // With an unknown total (0 or less) this is 0 until done, then 1. Otherwise read/total,
        // capped at 1; for example 250 of 1000 gives 0.25.
        return total <= 0 ? (done ? 1f : 0f) : Math.min(1f, (float) read / total);
    }

    public long totalPoints() {
        return total;
    }

    public boolean isDone() {
        return done;
    }

    /** What stopped the reading, or null. */
    public Exception error() {
        return error;
    }

    /**
     * Polls every millisecond, waiting while paused or while no chunk is free; returns only a
     * reset chunk aimed at the root, and ends otherwise only by interruption.
     */
    private PointChunk takeChunk() throws InterruptedException {
        while (true) {
            if (!paused) {
                PointChunk chunk = ScanRunner.pollChunk(free);
                if (chunk != null) {
                    chunk.reset();
                    chunk.target = root;
                    return chunk;
                }
            }
            Thread.sleep(1);
        }
    }

    /**
     * Reads the items in the background.
     * @return a future that completes with true once every item is read (exceptionally on an error)
     */
    public CompletableFuture<Boolean> start(Deque<ScanItem> items, long totalPoints, int budget, int threads) {
        total = totalPoints;
        // Runs on the given executor and empties the items deque as it goes.
        return CompletableFuture.supplyAsync(() -> {
            try {
                while (!items.isEmpty()) {
                    ScanItem item = items.poll();
                    String name = item.file().getName();
                    // A one-element array so the point callback can swap in a new chunk.
                    PointChunk[] current = { takeChunk() };
                    current[0].name = name;
                    current[0].firstOfFile = true;
                    config.scanMode.read(item.file(), (x, y, z, r, g, b, i) -> {
                        // Checked before the point is put, so a chunk is queued only once another
                        // point arrives. A file of exactly chunkPoints points therefore fills one
                        // chunk that is queued once, with lastOfFile set; a file with no points
                        // still queues one empty chunk marked first and last.
                        if (current[0].isFull() || current[0].count() >= chunkPoints) {
                            queue.add(current[0]);
                            try {
                                current[0] = takeChunk();
                            } catch (InterruptedException e) {
                                throw new CompletionException(e);
                            }
                            // Only the file's first chunk has firstOfFile; later ones just carry
                            // the name.
                            current[0].name = name;
                        }
                        current[0].put(x, y, z, r, g, b, i);
                        read++;
                        updated = true;
                    });
                    current[0].lastOfFile = true;
                    queue.add(current[0]);
                    logger.accept(name);
                    if (reporter != null) {
                        reporter.accept(progress(), 0f);
                    }
                }
                return true;
            } catch (Exception e) {
                // The cause of a wrapped exception is kept, so error() gives the real failure.
                error = e instanceof CompletionException && e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
                throw new CompletionException(error);
            } finally {
                // Set on success and on failure alike, so a watcher polling isDone and hasUpdate
                // sees the end.
                done = true;
                updated = true;
            }
        }, executor);
    }
}
