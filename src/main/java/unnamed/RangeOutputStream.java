package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;

/**
 * An output stream over a byte range of a file, written in place from the range's start.
 * A range that ends at the end of the file may grow, and on close the file ends where the
 * writing ended; a range inside the file can't take more than its length.
 */
public class RangeOutputStream extends OutputStream {

    private final RandomAccessFile file;
    private final long offset;
    private final long length;
    private final boolean atEnd;
    private long written;

    public RangeOutputStream(File file, long offset, long length) throws IOException {
        // "rw" creates the file when it does not exist.
        this.file = new RandomAccessFile(file, "rw");
        this.offset = offset;
        this.length = length;
        // A range reaching or passing the file's end may grow; otherwise its length is a hard
        // limit.
        this.atEnd = offset + length >= this.file.length();
        // Writing starts at offset; an offset past the end grows the file on the first write.
        this.file.seek(offset);
    }

    @Override
    public void write(int b) throws IOException {
        room(1);
        file.write(b);
        written++;
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        room(len);
        file.write(b, off, len);
        written += len;
    }

    private void room(int count) throws IOException {
        // The check comes before writing, so a write that doesn't fit writes nothing.
        if (!atEnd && written + count > length) {
            throw new IOException("No room left in the range of " + length + " bytes");
        }
    }

    @Override
    public void close() throws IOException {
        try {
            if (atEnd) {
                // The file is cut or extended to end at the last byte written, dropping any old
                // bytes after it.
                file.setLength(offset + written);
            }
        } finally {
            // The file is closed even when setLength throws.
            file.close();
        }
    }
}
