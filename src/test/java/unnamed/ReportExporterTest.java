/*
 * Builds a small scene, a plant list with two coloured spans and a sub-list holding a polyline,
 * and checks the files ReportExporter writes under a temporary folder. The text reports either
 * filter items by colour or list them all. The full report also writes pipe-run segments to a file
 * next to it. The per-type writers group entities by type key into tables and entry files, and
 * formatValue renders measures, colours and numbers for a locale. The last test runs shell scripts
 * as the comparison tool and judges the result by their exit status and output.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.jogamp.vecmath.Tuple3f;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import Geometry2.Matrix;
import Geometry2.Point3f;
import Geometry2.Transform;

/**
 * The reports of a selection (ReportExporter): text reports, per-type tables and entries, value
 * formatting, the export of each item, and the external comparison tool.
 */
class ReportExporterTest {

    @TempDir
    Path dir;

    /**
     * Builds a span along z from 0 to 2 at the given x with size 0.1, names and colours it, and
     * prepares it. The table test below shows pipe 1 with size 2 and minX -0.1.
     */
    static SourceFile span(String name, Color color, double x) {
        SourceFile s = new SourceFile(null, null);
        s.setName(name);
        s.setSpan(new Matrix(x, 0, 0), new Matrix(x, 0, 2), 0.1);
        s.setColor(color, false, false);
        s.prepare();
        return s;
    }

    /** A plant list with two pipes (spans) and a sub-list "valves" with a polyline. */
    static ListItem plant() {
        new AppHost();
        ListItem plant = new ListItem();
        plant.setName("plant");
        plant.addEntity(span("pipe 1", Color.RED, 0));
        plant.addEntity(span("pipe 2", Color.BLUE, 1));
        ListItem valves = new ListItem();
        valves.setName("valves");
        // valves gets plant as its parent and is also added to plant, so reports reach the
        // polyline through the list.
        valves.setParent(plant);
        ContainerEntity line = new ContainerEntity(null, null);
        line.setName("handle");
        List<Point3f> points = new ArrayList<>();
        points.add(new Point3f(0, 0, 0));
        points.add(new Point3f(1, 1, 0));
        line.setChildren(points);
        line.prepare();
        valves.addEntity(line);
        plant.add(valves);
        return plant;
    }

    @Test
    void coloredReportListsTheItemsOfTheChosenColours() throws Exception {
        File out = dir.resolve("report.txt").toFile();
        ArrayList<Color> colors = new ArrayList<>();
        colors.add(Color.RED);
        // Only red items are listed: pipe 1 appears with its colour as 255 0 0 and pipe 2 does
        // not, while the valves list is still written.
        assertTrue(ReportExporter.writeColoredReport(out, plant(), colors, null));
        String text = Files.readString(out.toPath());
        assertTrue(text.contains("span\tpipe 1\t255 0 0"));
        assertFalse(text.contains("pipe 2"));
        assertTrue(text.contains("valves"));
        // every colour
        assertTrue(ReportExporter.writeReportDefault(out, plant(), null));
        text = Files.readString(out.toPath());
        assertTrue(text.contains("pipe 2") && text.contains("polyline\thandle"));
    }

    /** A pipe run: an entity drawn along points, with a radius. */
    static class Pipe extends ContainerEntity implements ColoredItem {
        final ListItem list;

        Pipe(ListItem list, boolean closed) {
            super(null, null);
            this.list = list;
            List<Point3f> points = new ArrayList<>();
            points.add(new Point3f(0, 0, 0));
            points.add(new Point3f(1, 0, 0));
            points.add(new Point3f(1, 1, 0));
            setChildren(points);
            setName("run A");
            this.closed = closed;
        }

        final boolean closed;

        public ListItem getParentList() { return list; }
        public boolean isExportable() { return true; }
        public List<? extends Tuple3f> getPoints(boolean world) { return getChildren(); }
        public String getDescription() { return "cooling\nloop"; }
        public boolean isClosed() { return closed; }
        public FileNamer getFrame() { return new FileNamer("world", null); }
        public float getRadius(boolean world) { return 0.05f; }
    }

    @Test
    void fullReportAddsTheSegmentsOfPipeRuns() throws Exception {
        ListItem plant = plant();
        plant.addEntity(new Pipe(plant, true));
        File out = dir.resolve("full.txt").toFile();
        assertTrue(ReportExporter.writeFullReport(out, plant, null, true, true));
        String text = Files.readString(out.toPath());
        // The span line carries its size, 2.
        assertTrue(text.contains("span\tpipe 1\t2"), text);
        assertTrue(text.contains("valves"));
        // the segments go next to the report, under its name without extension
        List<String> segments = Files.readAllLines(dir.resolve("full"));
        // a closed run of three points has three segments, after the key line of the run
        int key = -1;
        // The key line is the last line containing the run name with its space removed. Its
        // description also loses the newline, as cleanText does.
        for (int i = 0; i < segments.size(); i++)
            if (segments.get(i).contains("runA")) key = i;
        assertTrue(key >= 0);
        assertTrue(segments.get(key).contains("coolingloop"));
        assertEquals(3, segments.size() - key - 1);
        assertTrue(ReportExporter.writeDefault(out, plant, null));
    }

    @Test
    void valuesAreFormattedInSiUnits() {
        Map<Action2, String> map = new HashMap<>();
        Action2 key = () -> "length";
        // 1500 mm is stored in the map as metres, with five decimals and a comma: "1,50000 m".
        ReportExporter.putFormatted(key, new Measure<>(LengthUnit.MILLIMETER, 1500), map);
        assertEquals("1,50000 m", map.get(key));
        // 25000 cm² is 2.5 m², shown with one decimal in the French locale.
        assertEquals("2,5 m²", ReportExporter.formatValue(new Measure<>(AreaUnit.CENTIMETRE2, 25000), Locale.FRENCH, 1));
        assertEquals("0,5 rad", ReportExporter.formatValue(new Measure<>(AngleUnit.RADIAN, 0.5), Locale.FRENCH, 1));
        // 2 minutes become 120 s with no decimals. A colour becomes its three components, and
        // 3.14159 is cut to two decimals, while 7.0 comes back as plain "7.0".
        assertEquals("120 s", ReportExporter.formatValue(new Measure<>(DurationUnit.MINUTES, 2), Locale.FRENCH, 0));
        assertEquals("10 20 30", ReportExporter.formatValue(new Color(10, 20, 30), Locale.FRENCH, 2));
        assertEquals("3,14", ReportExporter.formatValue(3.14159, Locale.FRENCH, 2));
        assertEquals("7.0", ReportExporter.formatValue(7.0, Locale.FRENCH, 2));
        assertEquals("x", ReportExporter.formatValue("x", Locale.FRENCH, 2));
        assertNull(ReportExporter.formatValue(null, Locale.FRENCH, 2));
        // cleanText trims the text and drops newlines; null gives an empty string.
        assertEquals("ab", ReportExporter.cleanText(" a\nb "));
        assertEquals("", ReportExporter.cleanText(null));
        assertEquals("plant.3", ReportExporter.buildLabel("  ", 2, plant(), true));
    }

    @Test
    void tablesAndEntriesPerType() throws Exception {
        // groupChildrenByKey groups entities by type key, and both spans fall under "span".
        Map<String, List<Flags>> groups = ReportExporter.groupChildrenByKey(plant());
        assertEquals(2, groups.get("span").size());
        assertTrue(ReportExporter.writeAll(dir, groups));
        List<String> table = Files.readAllLines(dir.resolve("span.tsv"));
        // The table starts with a commented header naming the columns. Then comes one
        // tab-separated row per item: name, type, colour, size, then the min and max bounds.
        assertEquals("# name\ttype\tcolor\tsize\tminX\tminY\tminZ\tmaxX\tmaxY\tmaxZ", table.get(0));
        assertTrue(table.get(1).startsWith("pipe 1\tspan\t255 0 0\t2\t-0.1"));

        Path text = Files.createDirectory(dir.resolve("text"));
        assertTrue(ReportExporter.writeAllTo(text, groups));
        // the end of the column line is a hidden string (""), so the first item follows on that line
        assertEquals(3, Files.readAllLines(text.resolve("span")).size());
        Path entries = Files.createDirectory(dir.resolve("entries"));
        assertTrue(ReportExporter.writeAllAlt(entries, groups));
        // Entry files hold one field per line, written as "name: value".
        assertTrue(Files.readAllLines(entries.resolve("span")).contains("name: pipe 2"));

        File each = dir.resolve("each.txt").toFile();
        // A translation of 10 along z moves pipe 1's end point from z 2 to z 12 in the per-item
        // export.
        Transform up = new Transform();
        up.setIdentity();
        up.setTranslation(new Geometry2.Vector3(0, 0, 10));
        assertTrue(ReportExporter.writeEachTo(each, plant(), up));
        List<String> lines = Files.readAllLines(each.toPath());
        assertEquals("span\tpipe 1", lines.get(0));
        assertEquals("point\t0.0\t0.0\t12.0", lines.get(2));
    }

    @Test
    void comparisonToolRunsOnTheFolder() throws Exception {
        Path tool = dir.resolve("compare.sh");
        // The script succeeds only if both arguments are folders, and writes result.txt into the
        // second. The file appears in the test folder, so that folder is the second argument.
        Files.writeString(tool, "#!/bin/sh\n[ -d \"$1\" ] && [ -d \"$2\" ] && echo compared > \"$2/result.txt\"\n");
        tool.toFile().setExecutable(true);
        assertTrue(ReportExporter.runComparison(dir.toFile(), tool));
        assertTrue(Files.exists(dir.resolve("result.txt")));
        Path failing = dir.resolve("fail.sh");
        Files.writeString(failing, "#!/bin/sh\nexit 3\n");
        failing.toFile().setExecutable(true);
        // Both a non-zero exit status and a missing script make runComparison return false.
        assertFalse(ReportExporter.runComparison(dir.toFile(), failing));
        assertFalse(ReportExporter.runComparison(dir.toFile(), dir.resolve("missing.sh")));
    }
}
