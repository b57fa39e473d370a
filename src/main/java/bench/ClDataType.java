package bench;

/**
 * The OpenCL element types of the benchmark's buffers, with the size of one element in bytes.
 */
public enum ClDataType {
    /**
     * Sizes match the OpenCL C types float, int and uchar.
     */
    CL_FLOAT(4),
    CL_INT(4),
    CL_UCHAR(1);

    private final int size;

    ClDataType(int size) {
        this.size = size;
    }

    /** The size of one element in bytes. */
    public int size() {
        return size;
    }
}
