package unnamed;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Map;

/**
 * A buffer of points read from a scan file (up to its capacity; 16 bytes a point: x, y, z floats,
 * r, g, b, intensity bytes), flushed into the octree's node entries. It knows the file it came
 * from and whether it is the file's first or last chunk.
 */
public class PointChunk {
    public static final int BYTES_PER_POINT = 16;

    public String name;
    public boolean firstOfFile;
    public boolean lastOfFile;
    /** The octree the points go into. */
    public ChunkFile target;
    private final ByteBuffer buffer;
    private final int capacity;
    private int count;
    private int flushed;

    public PointChunk(String name, ByteBuffer buffer, int capacity) {
        this.name = name;
        // order() changes the given buffer itself, so the caller's buffer becomes little-endian
        // too.
        this.buffer = buffer.order(ByteOrder.LITTLE_ENDIAN);
        this.capacity = capacity;
    }

    /** Empties the chunk for its next use. */
    public void reset() {
        buffer.clear();
        count = 0;
        flushed = 0;
        firstOfFile = false;
        lastOfFile = false;
        // The name becomes empty, not null. target is kept for the next use.
        name = "";
    }

    public boolean isFull() {
        return count >= capacity;
    }

    public int count() {
        return count;
    }

    public void put(double x, double y, double z, int r, int g, int b, int intensity) {
        // Absolute puts leave the buffer's position alone. Point k starts at byte 16k, so the
        // third point starts at 32. isFull is not checked here.
        int at = count * BYTES_PER_POINT;
        buffer.putFloat(at, (float) x);
        buffer.putFloat(at + 4, (float) y);
        buffer.putFloat(at + 8, (float) z);
        // Colour values are cast, keeping only the low 8 bits, so 256 becomes 0. Only intensity is
        // clamped to 0..255.
        buffer.put(at + 12, (byte) r);
        buffer.put(at + 13, (byte) g);
        buffer.put(at + 14, (byte) b);
        buffer.put(at + 15, (byte) Math.max(0, Math.min(255, intensity)));
        count++;
    }

    /** The bytes of the chunk's points. */
    public int byteSize() {
        return count * BYTES_PER_POINT;
    }

    /** The bytes not flushed yet. */
    public int bufferedBytes() {
        return (count - flushed) * BYTES_PER_POINT;
    }

    /**
     * Puts the points not flushed yet into the entries of their leaves (made as needed).
     * @param tmp a buffer of at least a chunk's bytes
     * @return the bytes put in
     */
    public int flush(Map<ChunkFile, ChunkEntry> tree, byte[] tmp) {
        int written = 0;
        // Only points added since the last flush are sent, so repeated flushes don't add a point
        // twice.
        for (int k = flushed; k < count; k++) {
            int at = k * BYTES_PER_POINT;
            ChunkFile leaf = target.leafFor(buffer.getFloat(at), buffer.getFloat(at + 4), buffer.getFloat(at + 8));
            // Each point goes into the first 16 bytes of tmp and is appended before the next point
            // overwrites them.
            for (int j = 0; j < BYTES_PER_POINT; j++) {
                tmp[j] = buffer.get(at + j);
            }
            // One entry per leaf, made the first time the leaf gets a point.
            tree.computeIfAbsent(leaf, ChunkEntry::new).append(tmp, 0, BYTES_PER_POINT);
            leaf.addPoints(1);
            written += BYTES_PER_POINT;
        }
        flushed = count;
        return written;
    }

    /** Appends the entry's bytes to the node's own file and empties the entry. */
    public static void writeNode(ChunkFile node, Object options, ChunkEntry entry) throws IOException {
        node.file().getParentFile().mkdirs();
        // Append mode, so a node's file builds up across flushes.
        try (OutputStream out = new FileOutputStream(node.file(), true)) {
            entry.writeTo(out);
        }
        // The entry is cleared only after the write succeeds. On an IOException it keeps its
        // bytes.
        entry.clear();
    }
}
