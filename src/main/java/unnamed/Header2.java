package unnamed;

import java.nio.ByteOrder;

/**
 * The fixed binary header at the start of a scan file (see {@link FileIO}): where the XML
 * section lies, how long it is, how long the file is and the byte order of the binary sections.
 */
public class Header2 {
    /** Format version, major and minor. */
    public int major = 1;
    /**
     * A new header stands for version 1.0, little-endian, with every position and length zero
     * until set.
     */
    public int minor = 0;
    /** Position of the XML section in the file. */
    public long offset;
    /** Length of the XML section as it lies in the file (the range that may be rewritten). */
    public long length;
    /** Length of the XML text (written back after the XML is rewritten). */
    public long dataSize;
    /** Length of the whole file. */
    public long fileSize;
    /** Byte order of the binary sections. */
    public ByteOrder order = ByteOrder.LITTLE_ENDIAN;
}
