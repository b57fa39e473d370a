/*
 * Converts two generated PTS files into an octree, then reads every stored point back to check
 * that none were lost. scans writes a 400-point file with a count line and extra columns, and a
 * 100-point file with bare coordinates, so the runner has to read both layouts. The points end up
 * split between node files and a chunked points.bin, and the test counts both and tracks the
 * largest z. A second test checks that an empty input folder makes the background run return an
 * IllegalArgumentException.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The scan to octree conversion: ScanRunner on PTS files, read back.
 */
class ScanRunnerTest {

    @TempDir
    Path dir;

    private Path scans() throws IOException {
        Path in = Files.createDirectories(dir.resolve("in"));
        try (PrintWriter w = new PrintWriter(Files.newBufferedWriter(in.resolve("a.pts")))) {
            w.println(400);
            for (int i = 0; i < 400; i++) {
                // A 20 by 20 grid with 0.1 spacing at z 0.5, followed by four more numbers on each
                // line.
                w.println((i % 20) * 0.1 + " " + (i / 20) * 0.1 + " 0.5 10 200 100 50");
            }
        }
        try (PrintWriter w = new PrintWriter(Files.newBufferedWriter(in.resolve("b.pts")))) {
            for (int i = 0; i < 100; i++) {
                // A vertical column at x 1, y 1 with z from 0 to 0.99, which sets the expected
                // largest z.
                w.println("1.0 1.0 " + i * 0.01);
            }
        }
        return in;
    }

    @Test
    void ptsFilesBecomeAnOctree() throws Exception {
        ScanConfig config = new ScanConfig();
        config.inputPath = scans();
        config.outputDir = dir.resolve("out");
        config.title = "";
        config.scanMode = ScanMode.PTS;
        config.maxThreads = 2;

        ScanRunner runner = new ScanRunner(config);
        // The plan lists both files and 500 points, 400 plus 100.
        assertEquals(2, runner.loadScanPlanAsync().get().items.size());
        assertEquals(500, runner.loadScanPlanAsync().get().totalPoints);
        // The returned future completes with the error the run hit, or null when it succeeded.
        assertNull(runner.runInBackground(null, s -> { }).get(), "no error");
        assertFalse(runner.isBusy());

        Path out = config.outputDir;
        assertTrue(Files.exists(out.resolve("octree.oct")));
        List<String> header = Files.readAllLines(out.resolve("octree.oct"));
        assertTrue(header.contains("depth: 4"), header.toString());

        // the points are in the nodes' files and the data file; read them all back
        int points = 0;
        float maxZ = -1;
        List<Path> nodeFiles = Files.isDirectory(out.resolve("nodes")) ? Files.list(out.resolve("nodes")).collect(Collectors.toList()) : List.of();
        {
            for (Path node : nodeFiles) {
                ByteBuffer b = ByteBuffer.wrap(Files.readAllBytes(node)).order(ByteOrder.LITTLE_ENDIAN);
                // Each point takes 16 little-endian bytes, and z is the float at byte offset 8.
                for (int at = 0; at < b.limit(); at += 16) {
                    maxZ = Math.max(maxZ, b.getFloat(at + 8));
                    points++;
                }
            }
        }
        try (DataInputStream data = new DataInputStream(Files.newInputStream(out.resolve("points.bin")))) {
            // points.bin starts with a format tag and the node count, then a table of 16 bytes per
            // node, then the data length and the point records.
            assertEquals(ScanSession.CHUNKED_FORMAT, data.readInt());
            int nodes = data.readInt();
            byte[] table = new byte[data.readInt()];
            data.readFully(table);
            assertEquals(16 * nodes, table.length, "id, offset and size per node");
            long size = data.readLong();
            // The stated data length must equal the bytes left, so the file ends right after the
            // points.
            assertEquals(data.available(), size);
            for (long at = 0; at < size; at += 16) {
                data.readInt();
                data.readInt();
                // The records are little-endian but DataInputStream reads big-endian, so the int
                // is byte-reversed before it becomes a float.
                float z = Float.intBitsToFloat(Integer.reverseBytes(data.readInt()));
                maxZ = Math.max(maxZ, z);
                data.readInt();
                points++;
            }
        }
        assertEquals(500, points);
        // Every point must be counted across the two stores, and the highest one is the last point
        // of b.pts, at z 0.99.
        assertEquals(0.99f, maxZ, 1e-5);
        assertTrue(Files.readString(out.resolve("session.txt")).contains("seconds:"));
    }

    @Test
    void noScansGiveAnError() throws Exception {
        ScanConfig config = new ScanConfig();
        config.inputPath = Files.createDirectories(dir.resolve("empty"));
        config.outputDir = dir.resolve("out");
        config.scanMode = ScanMode.PTS;
        Exception e = new ScanRunner(config).runInBackground(null, s -> { }).get();
        assertTrue(e instanceof IllegalArgumentException, String.valueOf(e));
    }
}
