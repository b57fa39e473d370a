package unnamed;

/**
 * The layout of a point in the conversion's buffers and data file: x, y, z as floats and the
 * colour as four bytes (r, g, b, intensity): 16 bytes. Its output format names the data file.
 */
public class BufferSpec {

    /** The point data file of a format. */
    public static class OutputFormat {
        private final String fileName;

        public OutputFormat(String fileName) {
            this.fileName = fileName;
        }

        public String fileName() {
            return fileName;
        }
    }

    private final OutputFormat outputFormat;

    public BufferSpec(String dataFileName) {
        // The data file name is kept only inside the output format.
        this.outputFormat = new OutputFormat(dataFileName);
    }

    public int bytesPerPoint() {
        // Three 4-byte floats (x, y, z) plus four 1-byte colour values: 12 + 4 = 16.
        return 16;
    }

    public OutputFormat outputFormat() {
        return outputFormat;
    }
}
