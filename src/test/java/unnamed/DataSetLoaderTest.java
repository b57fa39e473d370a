/*
 * Writes small scan files byte by byte and checks that the loader reads them back. Each file holds
 * a header at the start, packed point records at FileIO.HEADER_SIZE, and an XML section after them
 * that describes those records. BitWriter packs each field at a set bit width, and xml declares
 * the same fields in the same order. writeScanFile joins the two and writes the header last, once
 * the offsets, lengths and file size are known. loaderFor and firstPage then build the
 * DataSetLoader and the Page that every reading test starts from.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Constructor;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The scan file reader (DataSetLoader with FileIO, Series, Page, SampleReader), on small scan files the test
 * writes itself.
 */
class DataSetLoaderTest {

    /**
     * JUnit supplies a new temporary directory per test to hold the scan files.
     */
    @TempDir
    Path dir;

    /** 2 rows x 3 columns of points: x = column, y = row, z = 0.5, intensity column/2, red 10*column. */
    static final int ROWS = 2, COLS = 3;

    /** Writes the records bit by bit, lowest bits first, as SampleReader reads little-endian files. */
    static class BitWriter {
        /**
         * Holds only complete bytes; the byte still being filled waits in current.
         */
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        /**
         * current is the byte being filled, and used counts its filled bits, which stay from 0 to
         * 7 between calls.
         */
        int current, used;

        /**
         * Takes the lowest bits of value, least significant first. For example, write(5, 3) with
         * used = 0 sets bits 0 and 2 of current and leaves used at 3. Higher bits of value are
         * dropped, so a value too wide for its field is cut, not rejected.
         */
        void write(long value, int bits) {
            for (int i = 0; i < bits; i++) {
                // (value >>> i) & 1 picks bit i, and shifting it by used places it after the bits
                // already in the byte.
                current |= (int) ((value >>> i) & 1) << used;
                // A full byte is flushed at once, so a field can start partway through a byte and
                // span several bytes.
                if (++used == 8) {
                    out.write(current);
                    current = 0;
                    used = 0;
                }
            }
        }

        /**
         * Pads the last partial byte with zero bits and resets the state, so any later write
         * starts a new byte.
         */
        byte[] bytes() {
            if (used > 0) {
                out.write(current);
                current = 0;
                used = 0;
            }
            return out.toByteArray();
        }
    }

    /**
     * The prototype must list the fields in the order and widths that writeScanFile packs them:
     * 32, 32, 64, 10, 8, 8, 8, 1 and 2 bits. The pose quaternion, with w = z = 0.7071…, is a
     * 90-degree turn about z.
     */
    static String xml(long pointsOffset, int count) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<root><data3D><vectorChild>"
                + "<name>scan A</name>"
                + "<pose><rotation><w type=\"Float\">0.7071067811865476</w><x type=\"Float\">0</x>"
                + "<y type=\"Float\">0</y><z type=\"Float\">0.7071067811865476</z></rotation>"
                + "<translation><x type=\"Float\">1.5</x><y type=\"Float\">-2</y><z type=\"Float\">3</z></translation></pose>"
                + "<points type=\"CompressedVector\" fileOffset=\"" + pointsOffset + "\" recordCount=\"" + count + "\">"
                + "<prototype type=\"Structure\">"
                + "<cartesianX type=\"Float\" precision=\"single\"/>"
                + "<cartesianY type=\"Float\" precision=\"single\"/>"
                + "<cartesianZ type=\"Float\" precision=\"double\"/>"
                + "<intensity type=\"ScaledInteger\" minimum=\"0\" maximum=\"1000\" scale=\"0.001\" offset=\"0\"/>"
                + "<colorRed type=\"Integer\" minimum=\"0\" maximum=\"255\"/>"
                + "<colorGreen type=\"Integer\" minimum=\"0\" maximum=\"255\"/>"
                + "<colorBlue type=\"Integer\" minimum=\"0\" maximum=\"255\"/>"
                + "<rowIndex type=\"Integer\" minimum=\"0\" maximum=\"" + (ROWS - 1) + "\"/>"
                + "<columnIndex type=\"Integer\" minimum=\"0\" maximum=\"" + (COLS - 1) + "\"/>"
                + "</prototype></points></vectorChild></data3D></root>";
    }

    /** Header, point records, then the XML section at the end. */
    static File writeScanFile(File file) throws IOException {
        BitWriter bits = new BitWriter();
        for (int r = 0; r < ROWS; r++) {
            for (int c = 0; c < COLS; c++) {
                bits.write(Float.floatToIntBits(c), 32);
                bits.write(Float.floatToIntBits(r), 32);
                bits.write(Double.doubleToLongBits(0.5), 64);
                // Intensity is stored as the raw integer c*500 in 10 bits. The scale 0.001 turns
                // the 1000 of column 2 into 1.0.
                bits.write(c * 500, DataSetLoader.bitLength(0, 1000));
                // Red is 10 times the column, while green and blue stay 20 and 255. The row index
                // then fits in 1 bit and the column index in 2, matching their maxima of 1 and 2.
                bits.write(10 * c, 8);
                bits.write(20, 8);
                bits.write(255, 8);
                bits.write(r, 1);
                bits.write(c, 2);
            }
        }
        // Six records of 165 bits make 990 bits, which padding brings to 124 bytes.
        byte[] records = bits.bytes();
        // Records start right after the header's fixed space, and the XML is written straight
        // after them.
        long pointsOffset = FileIO.HEADER_SIZE;
        byte[] text = xml(pointsOffset, ROWS * COLS).getBytes(StandardCharsets.UTF_8);
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            // setLength(0) drops any earlier content, and seeking past the end leaves the header
            // space for writeHeader to fill.
            out.setLength(0);
            out.seek(pointsOffset);
            out.write(records);
            out.write(text);
        }
        // The header is written last because it needs the XML's offset and length and the final
        // file size.
        Header2 header = new Header2();
        header.offset = pointsOffset + records.length;
        header.dataSize = text.length;
        header.fileSize = file.length();
        FileIO.writeHeader(file, header);
        return file;
    }

    /** The loader for a file, made as open() makes it, past the XML tag lookups the hidden strings stop. */
    static DataSetLoader loaderFor(File file) throws Exception {
        // The File constructor is not public, so reflection opens it; the header is then read from
        // the file itself.
        Constructor<DataSetLoader> constructor = DataSetLoader.class.getDeclaredConstructor(File.class);
        constructor.setAccessible(true);
        DataSetLoader loader = constructor.newInstance(file);
        loader.header = FileIO.readHeader(file);
        return loader;
    }

    static Page firstPage(DataSetLoader loader) throws IOException {
        // The header's offset and data size locate the XML bytes, which are parsed into a DOM.
        Document doc = FileIO.parseXml(FileIO.readBytes(loader.getFile(), loader.header));
        Element scan = (Element) doc.getElementsByTagName("vectorChild").item(0);
        Element points = (Element) scan.getElementsByTagName("points").item(0);
        // The first vectorChild is the only scan in the file; its name and the label "001" are
        // passed as they stand.
        return new Page(loader, points, scan, "scan A", "001");
    }

    @Test
    void readsTheSamplesOfAScan() throws Exception {
        File file = writeScanFile(dir.resolve("a.e57").toFile());
        DataSetLoader loader = loaderFor(file);
        Page page = firstPage(loader);
        assertTrue(page.hasData());
        assertEquals(COLS, page.getWidth());
        assertEquals(ROWS, page.getHeight());
        assertEquals(1.5, page.translation.x, 1e-9);
        // a quarter turn about z: x goes to y
        assertEquals(1.0, page.rotation.m10, 1e-6);
        // The rotation's first column is (cos 90°, sin 90°, 0) = (0, 1, 0).
        assertEquals(0.0, page.rotation.m00, 1e-6);

        // With -1, all six records are returned.
        Sample[] samples = loader.readSamples(page, -1);
        assertEquals(ROWS * COLS, samples.length);
        // Records run row by row, so index 5 is row 1, column 2. That gives x = 2, y = 1,
        // intensity 1000 * 0.001 = 1.0, red 20 and blue 255.
        Sample last = samples[5];
        assertEquals(2.0f, last.getValue(page.xColumn).floatValue());
        assertEquals(1.0f, last.getValue(page.yColumn).floatValue());
        assertEquals(0.5, last.getValue(page.zColumn).doubleValue());
        assertEquals(1.0, last.getValue(page.intensityColumn).doubleValue(), 1e-9);
        assertEquals(20L, last.getValue(page.redColumn));
        assertEquals(255L, last.getValue(page.blueColumn));
        // A field that the prototype lacks gives null.
        assertNull(last.getValue("sphericalRange"));
    }

    @Test
    void readsBlocksUntilTheSeriesEnds() throws Exception {
        DataSetLoader loader = loaderFor(writeScanFile(dir.resolve("b.e57").toFile()));
        Page page = firstPage(loader);
        List<Integer> sizes = new ArrayList<>();
        List<Number> columns = new ArrayList<>();
        // With blocks of at most 4 records, the six records arrive as 4 then 2, and the total read
        // is returned.
        long read = loader.forEachBlock(page, block -> {
            sizes.add(block.count);
            for (int i = 0; i < block.count; i++) columns.add(block.getValue(i, page.colColumn));
        }, 4, -1);
        assertEquals(6, read);
        assertEquals(List.of(4, 2), sizes);
        // The column indices repeat 0, 1, 2 for each of the two rows.
        assertEquals(List.of(0L, 1L, 2L, 0L, 1L, 2L), columns);

        long[] count = new long[1];
        // A limit of 3 stops after three samples, and the number visited is returned.
        assertEquals(3, loader.forEachSample(page, s -> count[0]++, 3));
        assertEquals(3, count[0]);
    }

    @Test
    void rejectsFilesThatAreNoScanFiles() throws Exception {
        File file = dir.resolve("c.e57").toFile();
        // One hundred zero bytes do not form a valid header.
        Files.write(file.toPath(), new byte[100]);
        assertThrows(IOException.class, () -> FileIO.readHeader(file));
        File truncated = writeScanFile(dir.resolve("d.e57").toFile());
        try (RandomAccessFile raf = new RandomAccessFile(truncated, "rw")) {
            // Cutting 10 bytes makes the file shorter than the size its header records.
            raf.setLength(raf.length() - 10);
        }
        assertThrows(IOException.class, () -> FileIO.readHeader(truncated));
    }

    @Test
    void formatsNumbersWithTheGivenDigits() {
        // The second argument is the number of decimals, so pi to 5 gives 3.14159. bitLength
        // counts the bits that hold min to max: the 1001 values of 0..1000 need 10 bits, and a
        // single value needs none.
        assertEquals("3.14159", DataSetLoader.formatDouble(Math.PI, 5));
        assertEquals("-0.05", DataSetLoader.formatDouble(-0.05, 2));
        assertEquals("2.007", DataSetLoader.formatDouble(2.007, 3));
        assertEquals(10, DataSetLoader.bitLength(0, 1000));
        assertEquals(0, DataSetLoader.bitLength(5, 5));
    }

    @Test
    void readsTheImagesOfTheFile() throws Exception {
        File file = dir.resolve("h.e57").toFile();
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(4, 3, java.awt.image.BufferedImage.TYPE_INT_RGB);
        image.setRGB(1, 1, 0xFF0000);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", png);
        byte[] bytes = png.toByteArray();
        // The PNG bytes start at HEADER_SIZE, which is where the blob's fileOffset points.
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.seek(FileIO.HEADER_SIZE);
            out.write(bytes);
        }
        Element node = FileIO.parseXml(("<image2D><name>cam 1</name><pinholeRepresentation><pngImage type=\"Blob\" fileOffset=\""
                + FileIO.HEADER_SIZE + "\" length=\"" + bytes.length + "\"/></pinholeRepresentation></image2D>")
                .getBytes(StandardCharsets.UTF_8)).getDocumentElement();
        // writeHeaderOnly appends a minimal XML section and writes a header, so a loader can be
        // built on this file.
        ImageEntry entry = new ImageEntry(loaderFor(writeHeaderOnly(file)), node);
        assertEquals("cam 1", entry.name);
        assertEquals(ImageFormat.PNG, entry.format);
        java.awt.image.BufferedImage loaded = entry.load();
        assertEquals(4, loaded.getWidth());
        assertEquals(0xFF0000, loaded.getRGB(1, 1) & 0xFFFFFF);
        // The file extension comes from the detected format.
        File written = dir.resolve("cam" + entry.format.getExtension()).toFile();
        ImageWriter.write(loaded, written, entry.format);
        assertEquals(3, javax.imageio.ImageIO.read(written).getHeight());
    }

    static File writeHeaderOnly(File file) throws IOException {
        // A bare root element is enough for the header's XML section.
        byte[] text = "<root/>".getBytes(StandardCharsets.UTF_8);
        // end is the current length, so the XML goes after the PNG and the header records that
        // offset.
        long end = file.length();
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.seek(end);
            out.write(text);
        }
        Header2 header = new Header2();
        header.offset = end;
        header.dataSize = text.length;
        header.fileSize = file.length();
        FileIO.writeHeader(file, header);
        return file;
    }
}
