package unnamed;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/**
 * Reading and writing of scan files: a fixed binary header ({@link Header2}), an XML section that
 * describes the scans, their poses and images, and binary sections the XML points into by file offset.
 * Header layout (little endian, {@link #HEADER_SIZE} bytes): signature, major and minor version (4 bytes each),
 * file length, XML offset, XML length and page size (8 bytes each). The sections are stored flat,
 * so the page size is 0; a paged file is reported as one this reader can't read.
 */
public class FileIO {

    public static final byte[] SIGNATURE = "ASTM-E57".getBytes(StandardCharsets.US_ASCII);
    /**
     * 8 signature bytes + 2 × 4 version bytes + 4 × 8 bytes for file length, XML offset, XML
     * length and page size = 48.
     */
    public static final int HEADER_SIZE = 48;

    public static Header2 readHeader(File file) throws IOException {
        byte[] bytes = new byte[HEADER_SIZE];
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            // Checked before reading, so a short file gets this message rather than an
            // EOFException.
            if (in.length() < HEADER_SIZE) {
                throw new IOException("Not a scan file (too short): " + file);
            }
            in.readFully(bytes);
        }
        ByteBuffer buffer = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
        for (int i = 0; i < SIGNATURE.length; i++) {
            if (buffer.get() != SIGNATURE[i]) {
                throw new IOException("Not a scan file (signature): " + file);
            }
        }
        Header2 header = new Header2();
        header.major = buffer.getInt();
        header.minor = buffer.getInt();
        header.fileSize = buffer.getLong();
        header.offset = buffer.getLong();
        header.length = buffer.getLong();
        // dataSize mirrors length; writeHeader writes dataSize and then sets length to it, which
        // keeps them equal.
        header.dataSize = header.length;
        long pageSize = buffer.getLong();
        if (pageSize != 0) {
            throw new IOException("Paged scan files can't be read: " + file);
        }
        // The section must start after the header and end within the file: offset 48 with length
        // 100 needs at least 148 bytes.
        if (header.offset < HEADER_SIZE || header.offset + header.length > file.length()) {
            throw new IOException("Scan file header points outside the file: " + file);
        }
        header.order = ByteOrder.LITTLE_ENDIAN;
        return header;
    }

    public static void writeHeader(File file, Header2 header) throws IOException {
        ByteBuffer buffer = ByteBuffer.allocate(HEADER_SIZE).order(ByteOrder.LITTLE_ENDIAN);
        buffer.put(SIGNATURE);
        buffer.putInt(header.major);
        buffer.putInt(header.minor);
        buffer.putLong(header.fileSize);
        buffer.putLong(header.offset);
        buffer.putLong(header.dataSize);
        // The page size is always written as 0, the only value readHeader accepts.
        buffer.putLong(0);
        // "rw" creates a missing file and overwrites only the first 48 bytes, keeping the rest.
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.seek(0);
            out.write(buffer.array());
        }
        // length changes only after the header has been written.
        header.length = header.dataSize;
    }

    /**
     * Reads the XML section.
     */
    public static byte[] readBytes(File file, Header2 header) throws IOException {
        return readRange(file, header.offset, header.dataSize);
    }

    public static byte[] readRange(File file, long offset, long length) throws IOException {
        // Java arrays are indexed by int, so a longer section cannot be held in one array.
        if (length > Integer.MAX_VALUE) {
            throw new IOException("Section too long: " + length);
        }
        byte[] bytes = new byte[(int) length];
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            in.seek(offset);
            // readFully throws EOFException when the file ends before length bytes have been read.
            in.readFully(bytes);
        }
        return bytes;
    }

    public static InputStream openStream(File file, Header2 header) throws IOException {
        // The whole section is read into memory before the stream is returned.
        return new ByteArrayInputStream(readBytes(file, header));
    }

    /**
     * Parses the XML section; null (and a log line) when it is not well formed.
     */
    public static Document parseXml(byte[] bytes) throws IOException {
        return parseDocument(new ByteArrayInputStream(bytes));
    }

    public static Document parseDocument(InputStream in) throws IOException {
        // The caller's stream is closed here, whether or not parsing succeeds.
        try (InputStream stream = in) {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // Entity references stay in the tree as reference nodes instead of being replaced by
            // their text.
            factory.setExpandEntityReferences(false);
            DocumentBuilder builder = factory.newDocumentBuilder();
            return builder.parse(stream);
        } catch (SAXException | ParserConfigurationException e) {
            // Only parse and configuration errors become null; an IOException while reading still
            // reaches the caller.
            Log.logger.error(Log.stackTrace(e));
            return null;
        }
    }
}
