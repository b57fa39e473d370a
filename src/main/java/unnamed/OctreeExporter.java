package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Map;

/**
 * Writes an octree file's header: "key: value" lines of the dataset's cube (middle, half side),
 * its points, the node capacity and spacing, the format, then the node info's entries.
 */
public class OctreeExporter {

    public static void export(Input dataset, OutputStream out, int nodeCapacity, ExportFormat format, ScanConfig config, NodeInfo info)
            throws IOException {
        // Closing the writer also closes the caller's stream.
        try (PrintWriter w = new PrintWriter(new OutputStreamWriter(out, StandardCharsets.UTF_8))) {
            w.println("format: " + format);
            // Locale.ROOT keeps '.' as the decimal mark whatever the default locale, so readers
            // parse the numbers the same way everywhere.
            w.println(String.format(Locale.ROOT, "center: %s %s %s", dataset.matrix().x, dataset.matrix().y, dataset.matrix().z));
            w.println(String.format(Locale.ROOT, "halfSize: %s", dataset.halfSize()));
            w.println("points: " + dataset.pointCount());
            w.println("nodeCapacity: " + nodeCapacity);
            w.println(String.format(Locale.ROOT, "spacing: %s", config.pointSpacing));
            w.println("depth: " + config.octreeDepth);
            // The info entries follow the fixed keys, written with their toString.
            for (Map.Entry<String, Object> e : info.entrySet()) {
                w.println(e.getKey() + ": " + e.getValue());
            }
            // PrintWriter never throws on write errors, so checkError (which also flushes) is the
            // only way to see that one happened.
            if (w.checkError()) {
                throw new IOException("the octree file could not be written");
            }
        }
    }
}
