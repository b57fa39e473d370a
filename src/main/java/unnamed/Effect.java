package unnamed;

/**
 * Finishing touches of traced regions. A texture needs the scan's images of the region, which this
 * program does not keep for a traced region: applyTexture keeps the entry as it is (the item is
 * made untextured).
 */
public class Effect {

    /**
     * Returns the given entry unchanged. The context, options and quality flag are not read.
     */
    public static ImportEntry applyTexture(ImportEntry entry, ClassInfo context, PlanOptions options, boolean highQuality) {
        return entry;
    }

    // ScanRunner: the octree's nodes (ChunkFile) are effects too: their key and points.

    /** The node's key; none for the plain effect. */
    public String key() {
        return null;
    }

    /** The node's points; none for the plain effect. */
    public long pointCount() {
        return 0;
    }
}
