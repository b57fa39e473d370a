package unnamed;

/** The chunk table written: the bytes of the data it indexes and its number of entries. */
public class ChunkTableInfo {
    /**
     * Both values are final and set once in the constructor.
     */
    public final long dataBytes;
    public final long count;

    public ChunkTableInfo(long dataBytes, long count) {
        this.dataBytes = dataBytes;
        this.count = count;
    }
}
