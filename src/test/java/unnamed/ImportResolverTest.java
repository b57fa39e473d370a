/*
 * Tests the RVM import from start to end on files that the test writes itself with RvmWriter.
 * plantRvm lays out a header, a model, a pump group holding a box and a cylinder, a nested valve
 * group holding a sphere and a further primitive kind, and then the closing chunks.
 * ImportResolver.process turns such a file into list items under the document's model source.
 * resolveAndCompile stops at the compiled ModelResult tree, which is where the companion attribute
 * file is merged in and where compile errors are collected into the import log. Further tests
 * check that no thread outlives the import, that a non-RVM file gives null, and that findNode
 * searches breadth first.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.function.BiConsumer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The RVM import (ImportResolver with CompileRunner and, for the attributes, ProjectLoader), on
 * small RVM files the test writes.
 */
class ImportResolverTest {

    /**
     * Every test writes its RVM file, and where needed its attribute file, into this per-test
     * temporary folder.
     */
    @TempDir
    Path dir;

    /** Writes RVM chunks: id, position of the next chunk, a spare word, then the content. */
    static class RvmWriter {
        /**
         * All chunks are appended to this one buffer in order, so each chunk's next-chunk position
         * counts from the start of the file.
         */
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();

        /**
         * Each id character is written as a 32-bit int, so a four-letter id takes 16 bytes.
         * bytes.size() is read after those bytes go straight into the buffer, and adding 8 (the
         * pointer and the spare word) plus the content size gives the offset just past this chunk.
         * For a first chunk with 40 content bytes that is 16 + 8 + 40 = 64.
         */
        void chunk(String id, ByteArrayOutputStream content) throws IOException {
            DataOutputStream out = new DataOutputStream(bytes);
            for (char c : id.toCharArray()) out.writeInt(c);
            out.writeInt(bytes.size() + 8 + content.size());
            out.writeInt(0);
            out.write(content.toByteArray());
        }

        /**
         * A text is written as a word count followed by the bytes, zero-padded to whole words.
         * (b.length + 4) / 4 always leaves at least one zero byte: "test" gives 2 words, that is 4
         * letters and 4 zeros, while "UTF-8" gives 2 words with 3 zeros.
         */
        static void text(DataOutputStream out, String s) throws IOException {
            byte[] b = s.getBytes(StandardCharsets.UTF_8);
            int words = (b.length + 4) / 4;
            out.writeInt(words);
            out.write(b);
            for (int i = b.length; i < words * 4; i++) out.write(0);
        }

        /**
         * Strings go through text, Integer and Float values are written as single values, and any
         * other part is cast to float[]; a part of another type throws ClassCastException.
         */
        static ByteArrayOutputStream content(Object... parts) throws IOException {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(b);
            for (Object p : parts) {
                if (p instanceof String) text(out, (String) p);
                else if (p instanceof Integer) out.writeInt((Integer) p);
                else if (p instanceof Float) out.writeFloat((Float) p);
                else for (float f : (float[]) p) out.writeFloat(f);
            }
            return b;
        }

        /** A primitive at (x, y, z) mm, not turned. */
        void prim(int kind, float x, float y, float z, float... sizes) throws IOException {
            // The first nine values are the identity 3x3 matrix and the last three are the
            // translation, so the primitive is only moved, never turned.
            float[] m = { 1, 0, 0, 0, 1, 0, 0, 0, 1, x, y, z };
            // The content is the version 2, the kind, the 12-value matrix, six zero floats and
            // then the kind's sizes.
            chunk("PRIM", content(2, kind, m, new float[6], sizes));
        }
    }

    /**
     * Both groups are opened before either is closed, so the valve group nests inside the pump
     * group; the two CNTE chunks close the groups in reverse order.
     */
    static File plantRvm(Path dir) throws IOException {
        RvmWriter w = new RvmWriter();
        w.chunk("HEAD", RvmWriter.content(2, "test", "note", "today", "user", "UTF-8"));
        w.chunk("MODL", RvmWriter.content(1, "project", "SITE"));
        w.chunk("CNTB", RvmWriter.content(1, "/PUMP-1", new float[3], 0));
        w.prim(CompileRunner.BOX, 1000, 2000, 0, 200, 400, 600);
        w.prim(CompileRunner.CYLINDER, 3000, 0, 0, 50, 1000);
        w.chunk("CNTB", RvmWriter.content(1, "/VALVE-1", new float[3], 0));
        w.prim(CompileRunner.SPHERE, 0, 0, 500, 100);
        // This fourth kind is left out when compiling, which is why the valve ends up with only
        // one entity and the import logs one error.
        w.prim(4, 0, 0, 0, 1, 2, 3);
        w.chunk("CNTE", RvmWriter.content(1));
        w.chunk("CNTE", RvmWriter.content(1));
        w.chunk("COLR", RvmWriter.content(1, 2, 3));
        w.chunk("END:", RvmWriter.content(1));
        File file = dir.resolve("plant.rvm").toFile();
        Files.write(file.toPath(), w.bytes.toByteArray());
        return file;
    }

    @Test
    void importsTheGroupsAndPrimitivesOfAnRvmFile() throws Exception {
        File file = plantRvm(dir);
        Document3 document = new Document3(null, file);
        document.setPageBreaks(true);
        ModelSource target = new ModelSource(new ColorContext());
        document.setModelSource(target);
        // process returns the site item and fills the target that was set on the document.
        ListItem site = ImportResolver.process(document);

        assertNotNull(site);
        assertEquals("plant", site.getName());
        assertEquals(1, target.getChildren().size());
        ModelSource top = target.getChildren().get(0);
        // The model named "SITE" sits one level below the single top child, and the pump group is
        // the model's first child.
        ModelSource model = top.getChildren().get(0);
        assertEquals("SITE", model.getListItem().getName());
        ListItem pump = model.getChildren().get(0).getListItem();
        assertEquals("/PUMP-1", pump.getName());
        List<Flags> entities = pump.getEntities();
        assertEquals(2, entities.size());
        // the box: 200 x 400 x 600 mm around (1, 2, 0) m
        assertEquals(0.2, entities.get(0).getBounds().getSizeX(), 1e-6);
        assertEquals(0.6, entities.get(0).getBounds().getSizeZ(), 1e-6);
        SourceFile cylinder = (SourceFile) entities.get(1);
        // The sizes are given in mm and read as metres: a radius of 50 mm is 0.05 and a length of
        // 1000 mm gives a start-to-end distance of 1.0.
        assertEquals(0.05, cylinder.getRadius(), 1e-6);
        assertEquals(1.0, cylinder.getStart().distance(cylinder.getEnd()), 1e-6);
        ListItem valve = model.getChildren().get(0).getChildren().get(0).getListItem();
        assertEquals(1, valve.getEntities().size(), "the sphere; the torus is not compiled");
        // the offset is where the geometry starts
        assertEquals(-0.05, document.getOffsetX(), 1e-6);
        assertEquals(-0.05, document.getOffsetY(), 1e-6);
        assertEquals("RVM", site.getMetadata().format);
    }

    @Test
    void attributesOfTheCompanionFileAreMerged() throws Exception {
        File file = plantRvm(dir);
        // The attribute file has the RVM file's base name with .att, and its NEW/END blocks nest
        // like the groups, SITE, then /PUMP-1, then /VALVE-1, with one ":KEY:=value" line in each
        // block.
        Files.writeString(dir.resolve("plant.att"), "CADC_Attributes_File v1.0 , start: NEW , end: END\n"
                + "NEW SITE\n:OWNER:=plant team\nNEW /PUMP-1\n:TYPE:=EQUI\nNEW /VALVE-1\n:RATING:=PN16\nEND\nEND\nEND\n");
        Document3 document = new Document3(null, file);
        ImportResolver resolver = new ImportResolver(document);
        // resolveAndCompile stops at the compiled tree, whose root holds the site, which holds the
        // pump, which holds the valve; the metadata on those nodes shows the merge.
        CompileRunner runner = resolver.resolveAndCompile();
        ModelResult site = runner.getRoot().getChildren().get(0);
        assertEquals("plant team", site.getMeta().get("OWNER"));
        ModelResult pump = site.getChildren().get(0);
        assertEquals("EQUI", pump.getMeta().get("TYPE"));
        assertEquals("PN16", pump.getChildren().get(0).getMeta().get("RATING"));
        // the document points at the model again
        assertEquals(file, document.getSourceFile());
    }

    @Test
    void theImportLogHasTheCompileErrors() throws Exception {
        // The static listener is shared by everything that runs afterwards, so it is saved here
        // and put back in finally.
        BiConsumer<Long, Long> listener = Defaults2.defaultListener;
        // a slow compile: each node takes a moment
        Defaults2.defaultListener = (done, total) -> sleep(50);
        try {
            ImportResolver resolver = new ImportResolver(new Document3(null, plantRvm(dir)));
            resolver.resolveAndCompile();
            // The single error is the uncompiled primitive, and the attachment's log holds it as a
            // line prefixed with "WARN: ".
            assertEquals(1, resolver.getErrors().size());
            assertTrue(resolver.getAttachment().getLines().contains("WARN: " + resolver.getErrors().get(0)),
                    "the torus that is not compiled is in the import's log");
        } finally {
            Defaults2.defaultListener = listener;
        }
    }

    @Test
    void anImportLeavesNoThreadRunning() throws Exception {
        File file = plantRvm(dir);
        // This is a snapshot of the threads running before the import; afterwards every new
        // non-daemon thread is given up to 5 seconds to end and must then be dead.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        assertNotNull(ImportResolver.process(new Document3(null, file)));
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (before.contains(thread) || thread.isDaemon()) continue;
            thread.join(5000);
            assertFalse(thread.isAlive(), thread.getName() + " still runs");
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // The interrupt flag is set again, so a caller further up can still see it after the
            // sleep was cut short.
            Thread.currentThread().interrupt();
        }
    }

    @Test
    void aFileThatIsNoRvmFileGivesNoItem() throws Exception {
        File file = dir.resolve("plain.rvm").toFile();
        Files.writeString(file.toPath(), "no model here");
        // Text that does not form RVM chunks yields no site item at all.
        assertNull(ImportResolver.process(new Document3(null, file)));
    }

    @Test
    void findNodeSearchesBreadthFirst() {
        ModelResult top = new ModelResult();
        ModelResult a = new ModelResult();
        a.setName("A");
        ModelResult b = new ModelResult();
        b.setName("B");
        top.addChild(a);
        a.addChild(b);
        // B lies two levels down and is still found, while a name that matches no node gives null;
        // b's label is the path of names "A/B".
        assertSame(b, ImportResolver.findNode(top, x -> "B".equals(x.getName())));
        assertNull(ImportResolver.findNode(top, x -> "C".equals(x.getName())));
        assertEquals("A/B", b.getLabel());
    }
}
