/*
 * Finds scan files and streams their points (x, y, z, colour, intensity) to a PointSink. findItems
 * either takes the configured items as they are, or lists the input folder's files with this
 * mode's suffix in sorted order (or takes a single input file). For each listed file it counts the
 * points by reading the whole file through count. read parses text lines itself for LOCATORS and
 * PTS, and hands E57 to readE57, which walks the loader's pages. Errors while listing or counting
 * are logged rather than thrown, so such a file is counted only up to the failure.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * The scan formats ScanRunner reads: a locator project (a folder whose scans are its point files,
 * one locator each, in name order), PTS text files (a point a line: x y z [intensity [r g b]],
 * after an optional count line) and E57 files (read with DataSetLoader).
 */
public enum ScanMode {
    LOCATORS,
    PTS,
    E57;

    /** Receives the points of a scan. */
    public interface PointSink {
        void point(double x, double y, double z, int r, int g, int b, int intensity);
    }

    /** The scan files of the input (config.inputFiles, else those in config.inputPath) that the item filter takes. */
    public List<ScanItem> findItems(ScanRunner runner, ScanConfig config) {
        List<ScanItem> items = new ArrayList<>();
        // Given items skip the folder scan and are neither recounted nor reindexed; a null filter
        // takes every item.
        if (config.inputFiles != null) {
            for (ScanItem item : config.inputFiles) {
                if (config.itemFilter == null || config.itemFilter.test(item)) {
                    items.add(item);
                }
            }
            return items;
        }
        Path in = config.inputPath;
        List<Path> files = new ArrayList<>();
        if (in != null && Files.isDirectory(in)) {
            try (Stream<Path> list = Files.list(in)) {
                // Every mode but E57 matches ".pts", including LOCATORS folders; sorting the paths
                // gives the name order that fixes locator indices.
                files = list.filter(p -> p.getFileName().toString().toLowerCase(Locale.ROOT).endsWith(suffix())).sorted()
                        .collect(Collectors.toList());
            } catch (IOException e) {
                Log.LOG.error(Log.stackTrace(e));
            }
        } else if (in != null && Files.isRegularFile(in)) {
            files.add(in);
        }
        int index = 0;
        for (Path p : files) {
            // The locator index advances before filtering, so a filtered-out file still uses up
            // its index: with files a, b, c and b filtered out, the items get 0 and 2.
            ScanItem item = new ScanItem(p.toFile(), this == LOCATORS ? index++ : -1, count(p.toFile()));
            if (config.itemFilter == null || config.itemFilter.test(item)) {
                items.add(item);
            }
        }
        return items;
    }

    private String suffix() {
        return this == E57 ? ".e57" : ".pts";
    }

    /** The source of a dataset of the items (what Input.load reads). */
    public Input.Source createSource(List<ScanItem> items, ScanConfig config) {
        return new Input.Source(this, items);
    }

    /** The number of points in the file. */
    public long count(File file) {
        // A one-element array lets the lambda increment the count.
        long[] n = { 0 };
        try {
            read(file, (x, y, z, r, g, b, i) -> n[0]++);
        } catch (IOException e) {
            Log.LOG.error(file + ": " + Log.stackTrace(e));
        }
        return n[0];
    }

    /** Reads the file's points into the sink. */
    public void read(File file, PointSink sink) throws IOException {
        if (this == E57) {
            readE57(file, sink);
            return;
        }
        try (BufferedReader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Fields are split on whitespace or commas; a leading count line such as "1200"
                // has fewer than three fields and is skipped.
                String[] parts = line.trim().split("[\\s,]+");
                if (parts.length < 3) {
                    continue;
                }
                try {
                    double x = Double.parseDouble(parts[0]);
                    double y = Double.parseDouble(parts[1]);
                    double z = Double.parseDouble(parts[2]);
                    // Intensity is parsed as a double and truncated, so "0.9" gives 0. Colour is
                    // read only when there are at least seven fields, so "1 2 3 40" gives
                    // intensity 40 with colour 255, 255, 255.
                    int intensity = parts.length > 3 ? (int) Double.parseDouble(parts[3]) : 0;
                    int r = parts.length > 6 ? Integer.parseInt(parts[4]) : 255;
                    int g = parts.length > 6 ? Integer.parseInt(parts[5]) : 255;
                    int b = parts.length > 6 ? Integer.parseInt(parts[6]) : 255;
                    sink.point(x, y, z, r, g, b, intensity);
                } catch (NumberFormatException e) {
                    // not a point line
                }
            }
        }
    }

    private static void readE57(File file, PointSink sink) throws IOException {
        DataSetLoader loader = DataSetLoader.open(file, false);
        if (loader == null) {
            throw new IOException("not an E57 file: " + file);
        }
        for (Page page : loader.getPages()) {
            // Pages without data are skipped rather than read.
            if (!page.hasData()) {
                continue;
            }
            try {
                loader.forEachSample(page, s -> {
                    Number x = s.getValue(page.xColumn);
                    Number y = s.getValue(page.yColumn);
                    Number z = s.getValue(page.zColumn);
                    Number r = page.redColumn == null ? null : s.getValue(page.redColumn);
                    Number g = page.greenColumn == null ? null : s.getValue(page.greenColumn);
                    Number b = page.blueColumn == null ? null : s.getValue(page.blueColumn);
                    Number i = page.intensityColumn == null ? null : s.getValue(page.intensityColumn);
                    // A page without colour columns gives 255 for each channel, and one without
                    // intensity gives 0.
                    sink.point(x.doubleValue(), y.doubleValue(), z.doubleValue(), r == null ? 255 : r.intValue(), g == null ? 255 : g.intValue(),
                            b == null ? 255 : b.intValue(), i == null ? 0 : i.intValue());
                }, -1);
            } catch (IOException e) {
                // IOExceptions pass through unchanged; any other exception from the loader or the
                // sink is wrapped in an IOException.
                throw e;
            } catch (Exception e) {
                throw new IOException(e);
            }
        }
    }
}
