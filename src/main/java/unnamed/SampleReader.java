package unnamed;

import java.io.BufferedInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteOrder;
import java.nio.channels.Channels;
import java.nio.channels.FileChannel;
import java.nio.file.StandardOpenOption;
import java.util.List;

/**
 * Reads the records of a {@link Series} one after the other from its file. The fields of all
 * records form one bit stream: in little-endian files the bits of each byte are taken from the
 * lowest up and values are built from their lowest bits up, in big-endian files the other way round.
 * The file is closed when the last record has been read or the records end early; a reader that stops
 * before that closes it with {@link #close()}.
 */
public class SampleReader {

    private final Series series;
    private final List<Series.Column> columns;
    private final boolean lowFirst;
    private InputStream in;
    private int current;
    private int available;
    /** Number of records read so far. */
    public long totalRead;

    public SampleReader(File file, Series series, ByteOrder order) throws IOException {
        this.series = series;
        this.columns = series.getColumns();
        // Any order other than BIG_ENDIAN, null included, reads the low bits first.
        this.lowFirst = order != ByteOrder.BIG_ENDIAN;
        FileChannel channel = FileChannel.open(file.toPath(), StandardOpenOption.READ);
        // Records start at the series' offset within the file, not at byte 0.
        channel.position(series.offset);
        // A 64 KiB buffer, because readBits fetches one byte at a time.
        this.in = new BufferedInputStream(Channels.newInputStream(channel), 1 << 16);
        // An empty series is closed at once, since no readRecord will ever reach the closing
        // check.
        if (series.count <= 0) {
            close();
        }
    }

    public boolean hasMore() {
        return totalRead < series.count;
    }

    public Sample readSample() throws IOException {
        return new Sample(series, readRecord());
    }

    /**
     * Reads up to n records (fewer at the end of the series).
     */
    public Row readRow(int n) throws IOException {
        // Clamped to the records left, and to 0 when n is negative: n=100 with 30 left reads 30.
        int size = (int) Math.max(0, Math.min(n, series.count - totalRead));
        Row row = new Row(series, size);
        for (int i = 0; i < size; i++) {
            row.add(readRecord());
        }
        return row;
    }

    private Number[] readRecord() throws IOException {
        // Reading past the count throws EOFException rather than returning a partial record.
        if (!hasMore()) {
            throw new EOFException("All " + series.count + " records have been read");
        }
        Number[] values = new Number[columns.size()];
        for (int i = 0; i < values.length; i++) {
            Series.Column column = columns.get(i);
            long raw = readBits(column.bits);
            switch (column.kind) {
                case FLOAT32:
                    // Float kinds decode the raw bits directly; only INTEGER and the scaled kinds
                    // add the minimum.
                    values[i] = Float.intBitsToFloat((int) raw);
                    break;
                case FLOAT64:
                    values[i] = Double.longBitsToDouble(raw);
                    break;
                case INTEGER:
                    // Raw is an unsigned offset from the minimum: minimum -5 and raw 3 give -2.
                    values[i] = column.minimum + raw;
                    break;
                default:
                    // With minimum 0, raw 10, scale 0.5 and offset 1 this gives (0 + 10) * 0.5 + 1
                    // = 6.
                    values[i] = (column.minimum + raw) * column.scale + column.offset;
                    break;
            }
        }
        totalRead++;
        // Closed as soon as the last record is read, so a full pass needs no call to close.
        if (!hasMore()) {
            close();
        }
        return values;
    }

    private long readBits(int n) throws IOException {
        // Holds up to 64 bits, the width of a long.
        long result = 0;
        int got = 0;
        while (got < n) {
            // A new byte is fetched only once the last one is used up, so a value may span bytes.
            if (available == 0) {
                current = in.read();
                if (current < 0) {
                    // Closed before throwing, so an early end leaves no open stream.
                    close();
                    throw new EOFException("Record section ends early after " + totalRead + " records");
                }
                available = 8;
            }
            int take = Math.min(n - got, available);
            // take is at most 8 here, so the int mask cannot overflow.
            int mask = (1 << take) - 1;
            if (lowFirst) {
                // Takes the lowest unread bits and places them above the ones already read. For
                // byte 0b10110100 with 8 available and take 3, this gives 0b100 = 4.
                result |= (long) ((current >>> (8 - available)) & mask) << got;
            } else {
                // Takes the highest unread bits and shifts the earlier result up. The same byte
                // with take 3 gives 0b101 = 5.
                result = (result << take) | ((current >>> (available - take)) & mask);
            }
            available -= take;
            got += take;
        }
        return result;
    }

    void close() throws IOException {
        // May run again after the automatic close; BufferedInputStream accepts a second close.
        if (in != null) {
            in.close();
        }
    }
}
