/*
 * Tests the CAD import and the model stream around it: a STEP import that ends with its file in
 * the error report, and a stream written by ModelWriter for the plant model that is read back into
 * ModelSource and ListItem trees. A read always starts with ModelSerializer.readHeader, and
 * ListItem.readScene reads the nodes and entities that follow it. One read-back item is serialised
 * again with offsets and read a second time. Defaults2.apply is checked for the metadata it
 * records and for putting the item under its target.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import cadex.ModelData_Model;

/**
 * The CAD import service (ModelExporter) and the model stream loader (SceneLoader) with the
 * stream's own readers.
 */
class ModelExporterTest {

    /**
     * JUnit gives each test a fresh directory.
     */
    @TempDir
    Path dir;

    @Test
    void aStepImportEndsAtTheRefusedLicence() throws Exception {
        // the model import hands a STEP file to exportModel; the SDK licence stand-in refuses every key, so the
        // import ends before reading the file, and the file is reported as not imported
        File file = dir.resolve("bracket.step").toFile();
        // Only the opening and closing lines of a STEP file, which is enough for the import to be
        // attempted.
        Files.writeString(file.toPath(), "ISO-10303-21;\nEND-ISO-10303-21;\n");
        ModelSource target = new ModelSource(new ColorContext());
        ImportDocument document = ImportDocumentTest.document(file, target, LengthUnit.METRE);
        document.load();
        // The error list holds the file's path exactly once, and nothing is added under the
        // target.
        assertEquals(List.of(file.getPath()), document.getReport().getMessages(MessageKind.ERROR));
        assertTrue(target.getChildren().isEmpty());
        // behind the refusal, the file is read through the SDK reader that the import registered
        assertTrue(new ModelWriter(file.getPath(), document, new ModelData_Model(), new ClassInfo()).isReady());
        // Loading null input is rejected with an ExportException.
        assertThrows(ExportException.class, () -> new ModelExporter().load(null));
    }

    /**
     * Writes the sample plant with all four write flags set and returns the bytes, so each reading
     * test starts from its own copy; the progress values are collected and never looked at.
     */
    static byte[] plantStream() {
        ModelWriter writer = ModelWriterTest.writerFor("plant.step", new ArrayList<>());
        writer.write("step", ModelWriterTest.plant(), null, true, true, true, true);
        return writer.getStream().toByteArray();
    }

    @Test
    void sceneReadsBackIntoModelItems() throws Exception {
        ModelReader reader = new ModelReader(new ByteArrayInputStream(plantStream()));
        // The header has to be read first, because readScene starts at the first node after it.
        assertNotNull(ModelSerializer.readHeader(reader, null));
        ModelSource model = new ModelSource(new ColorContext());
        AtomicInteger loaded = new AtomicInteger(), skipped = new AtomicInteger();
        Attributes2 tallies = new Attributes2();
        // The top node is given the name "plant A", and the loaded and skipped counters and the
        // tallies are filled as entities are read.
        ListItem top = ListItem.readScene(reader, "STEP", null, null, "plant A", 0, null, model, false, false, false,
                true, null, null, null, new Attachment(), null, tallies, loaded, skipped);
        assertEquals("plant A", top.getName());
        // Only the pump's mesh becomes an entity, so one entity is loaded and it is tallied under
        // Flags.MESH.
        assertEquals(1, loaded.get());
        assertEquals(1, tallies.get(Integer.valueOf(Flags.MESH)));
        // The model gets one child for the plant, and the plant's first child holds the pump's
        // list item.
        ModelSource plant = model.getChildren().get(0);
        ListItem pump = plant.getChildren().get(0).getListItem();
        assertEquals("pump 1", pump.getName());
        assertSame(top, pump.getParent());
        assertEquals(1, pump.getEntities().size());
        assertTrue(pump.getEntities().get(0).isFinished());
    }

    @Test
    void anItemIsWrittenBackAsAStreamWithItsOffsets() throws Exception {
        ModelReader reader = new ModelReader(new ByteArrayInputStream(plantStream()));
        ModelSerializer.readHeader(reader, null);
        ModelSource model = new ModelSource(new ColorContext());
        ListItem.readScene(reader, "STEP", null, null, null, 0, null, model, false, false, false, true, null, null, null,
                null, null, null, new AtomicInteger(), new AtomicInteger());
        ListItem pump = model.getChildren().get(0).getChildren().get(0).getListItem();
        // Serialising needs the item's metadata, so a format name is set first.
        ExportMetadata metadata = new ExportMetadata();
        metadata.formatName = "STEP";
        pump.setMetadata(metadata);

        // The two offsets come out in the OPTIONS header as "offset 2.5 -1.0", and the item's name
        // becomes the NAME header.
        byte[] bytes = ModelSerializer.serialize(pump, true, false, false, 2.5, -1.0);
        ModelReader again = new ModelReader(new ByteArrayInputStream(bytes));
        Attributes2 header = ModelSerializer.readHeader(again, null);
        assertEquals("offset 2.5 -1.0", header.get(ModelSerializer.OPTIONS));
        assertEquals("pump 1", header.get(ModelSerializer.NAME));
        ModelSource copy = new ModelSource();
        ListItem item = ListItem.readScene(again, "STEP", null, null, null, 0, null, copy, false, false, false, true,
                null, null, null, null, null, null, new AtomicInteger(), new AtomicInteger());
        assertEquals(1, item.getEntities().size());
        // colours left out on request
        assertNull(item.getEntities().get(0).getColor());
        // Only the serialised copy loses its colour; the source entity still has one.
        assertNotNull(pump.getEntities().get(0).getColor());
        // The copy's reader is at the end, so the stream holds nothing beyond the one item.
        assertEquals(0, again.available());
    }

    @Test
    void finishingAnImportRecordsItAndPutsItUnderTheTarget() {
        ListItem item = new ListItem();
        ModelSource target = new ModelSource();
        ArrayList<String> warnings = new ArrayList<>();
        warnings.add("3 bodies not meshed");
        // The item gets metadata with format name "MSZ", the valid flag set and the same warnings
        // list, and its parent becomes the target's list item.
        Defaults2.apply(item, null, ExportFormat.MSZ, true, false, true, false, false, target, null, false, false,
                new byte[] { 1 }, true, warnings, null, null);
        assertEquals("MSZ", item.getMetadata().formatName);
        assertTrue(item.getMetadata().valid);
        assertEquals(warnings, item.getMetadata().warnings);
        assertSame(target.getListItem(), item.getParent());
        // A second call with a null item still leaves the target with one child, so it adds
        // nothing.
        Defaults2.apply(null, null, ExportFormat.MSZ, true, false, true, false, false, target, null, false, false,
                null, true, null, null, null);
        assertEquals(1, target.getChildren().size());
    }
}
