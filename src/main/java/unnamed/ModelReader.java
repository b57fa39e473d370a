package unnamed;

import java.io.DataInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the program's binary streams written by {@link StreamWriter}, and knows how far it has read.
 */
public class ModelReader extends DataInputStream {

    public ModelReader(InputStream in) {
        // The stream is wrapped in the Counter before DataInputStream sees it, so every read is
        // counted; position() casts in back to Counter, so in must stay that wrapper.
        super(new Counter(in));
    }

    /** Number of bytes read so far. */
    public long position() {
        return ((Counter) in).count;
    }

    private static class Counter extends FilterInputStream {
        long count;

        Counter(InputStream in) {
            super(in);
        }

        @Override
        public int read() throws IOException {
            int b = super.read();
            // At the end read() gives -1, which is not counted.
            if (b >= 0) count++;
            return b;
        }

        @Override
        public int read(byte[] b, int off, int len) throws IOException {
            int n = super.read(b, off, len);
            // n is -1 at the end, or 0 for a zero length, and neither adds to the count.
            if (n > 0) count += n;
            return n;
        }

        @Override
        public long skip(long n) throws IOException {
            // Skip may pass fewer bytes than asked, so only the number actually skipped is added.
            long skipped = super.skip(n);
            count += skipped;
            return skipped;
        }
    }
}
