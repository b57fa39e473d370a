/*
 * Tests the export of a tree item to a file and its announcement on the application bus.
 * plantModel builds a small two-level model; each export test stores a target path on the item,
 * subscribes to the bus, calls Exporter.exportWithDialog with no parent window, and then checks
 * the posted commands and the file on disk. The first test reads the file back with ModelReader,
 * header first and scene second, from one stream. The last test covers the name sanitizer on its
 * own.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Export of a tree item to a file (Exporter with the model serializer), and its sharing on the bus.
 */
class ExporterTest {

    /**
     * JUnit gives each test a fresh temporary folder, so every export target lives in it and is
     * removed afterwards.
     */
    @TempDir
    Path dir;

    /**
     * The root item is named "plant"; the pump is created with the model as its parent argument
     * and holds one green span entity, so the written tree has something below the root.
     */
    static ModelSource plantModel() {
        ModelSource model = new ModelSource(new ColorContext());
        model.getListItem().setName("plant");
        ModelSource pump = ModelSource.create(null, null, null, "pump", 0, null, model, false, false, null);
        pump.getListItem().addEntity(ReportExporterTest.span("pipe", java.awt.Color.GREEN, 0));
        return model;
    }

    @Test
    void exportsTheItemToItsStoredPathAndSharesIt() throws Exception {
        // The new host is not kept; the static AppHost.getBus and AppHost.getInstance calls below
        // use the application-wide host.
        new AppHost();
        ModelSource model = plantModel();
        ListItem item = model.getListItem();
        item.set(ItemKey.EXPORT_PATH, dir.resolve("plant.msz").toString(), false);
        List<Command> posted = new ArrayList<>();
        // The subscriber records every posted command, so the assertion below proves that exactly
        // one GROUP_SHARED was posted.
        AppHost.getBus().subscribe((command, data) -> posted.add(command));

        // the result's keys are hidden strings (""), so the result text read back is empty
        assertEquals("", Exporter.exportWithDialog(null, item, AppPaths.getInstance(), AppHost.getInstance()));
        assertEquals(List.of(Command.GROUP_SHARED), posted);

        // the stored path's base name is the file written
        byte[] bytes = Files.readAllBytes(dir.resolve("plant"));
        // The header and the scene come from the same reader, so readHeader has to run first to
        // leave the stream at the start of the scene.
        ModelReader reader = new ModelReader(new ByteArrayInputStream(bytes));
        assertEquals("plant", ModelSerializer.readHeader(reader, null).get(ModelSerializer.NAME));
        ModelSource copy = new ModelSource();
        AtomicInteger loaded = new AtomicInteger();
        ListItem top = ListItem.readScene(reader, "MSZ", null, null, null, 0, null, copy, false, false, false, true,
                null, null, null, null, null, null, loaded, new AtomicInteger());
        assertEquals("plant", top.getName());
        // After the read, the pump sits two levels under the copy: the copy's first child holds
        // the plant node, and that node's first child is the pump.
        assertEquals("pump", copy.getChildren().get(0).getChildren().get(0).getListItem().getName());
        assertEquals(1, loaded.get());
    }

    @Test
    void aSharedItemIsExportedAndShared() {
        new AppHost();
        ListItem item = plantModel().getListItem();
        // Here the item hangs under the Subscriptions set of a project, and the export still
        // writes the file and posts GROUP_SHARED.
        item.setParent(new ProjectSettings(1).getItem(FileSetKind.Subscriptions));
        item.set(ItemKey.EXPORT_PATH, dir.resolve("plant.msz").toString(), false);
        List<Command> posted = new ArrayList<>();
        AppHost.getBus().subscribe((command, data) -> posted.add(command));

        assertEquals("", Exporter.exportWithDialog(null, item, AppPaths.getInstance(), AppHost.getInstance()));
        assertEquals(List.of(Command.GROUP_SHARED), posted);
        assertTrue(Files.exists(dir.resolve("plant")));
    }

    @Test
    void aTargetInAMissingFolderIsRefused() {
        ListItem item = plantModel().getListItem();
        // The folder named "missing" is never created, so the export returns an empty string and
        // the folder must still not exist afterwards; here no host is passed.
        item.set(ItemKey.EXPORT_PATH, dir.resolve("missing").resolve("plant.msz").toString(), false);
        assertEquals("", Exporter.exportWithDialog(null, item, AppPaths.getInstance(), null));
        assertFalse(Files.exists(dir.resolve("missing")));
    }

    @Test
    void namesAreMadeSafeForFiles() {
        // Slashes and colons become underscores, and leading dots plus a trailing dot and space
        // are dropped, so "..plant. " becomes "plant".
        assertEquals("a_b_c", Sanitizer.DEFAULT.sanitize("a/b:c", true));
        assertEquals("plant", Sanitizer.DEFAULT.sanitize("..plant. ", true));
    }
}
