package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The points of an octree node held in the cache (the bytes of its points, as BufferSpec lays them
 * out). Entries order the largest first (they leave the cache first).
 */
public class ChunkEntry implements Comparable<ChunkEntry> {
    private final ChunkFile node;
    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();

    public ChunkEntry(ChunkFile node) {
        this.node = node;
    }

    public ChunkFile node() {
        return node;
    }

    /**
     * Locked like append, so the size seen matches appends made from other threads.
     */
    public synchronized int size() {
        return bytes.size();
    }

    public synchronized void append(byte[] data, int offset, int length) {
        bytes.write(data, offset, length);
    }

    public synchronized void writeTo(OutputStream out) throws IOException {
        bytes.writeTo(out);
    }

    /** Forgets the bytes (they were written out). */
    public synchronized void clear() {
        bytes.reset();
    }

    /**
     * Reversed comparison: larger entries sort first. Sizes change as bytes are appended, so an
     * order taken earlier can go stale.
     */
    @Override
    public int compareTo(ChunkEntry other) {
        return Integer.compare(other.size(), size());
    }
}
