/*
 * Takes a ScanSession through publishing a panorama. The steps are creating a session for the
 * entrance scan under root, naming it, validating the image, publishing with a progress listener,
 * and re-rendering at a larger output format. The asynchronous steps are awaited with get before
 * their results are checked.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import media.OutputFormat;

/**
 * Importing a panorama or point-of-interest scan into a scene: ScanImportDialog
 * and the session it publishes with.
 */
class ScanImportDialogTest {

    @TempDir
    Path root;

    @Test
    void aPanoramaIsPublishedIntoAScene() throws Exception {
        // The hall folder is created before the session, and the published files end up under
        // hall/entrance.
        Files.createDirectories(root.resolve("hall"));
        ScanSession<Object> session = ScanSession.create(root, MatrixIO.identity(), ScanType.PANO, "entrance", false);
        assertEquals(1, session.getScenes().size());
        // A name containing a slash is refused.
        assertFalse(session.applyName(false, "a/b"));
        assertTrue(session.applyName(true, "entrance"));

        BufferedImage pano = new BufferedImage(400, 200, BufferedImage.TYPE_INT_RGB);
        // A 400 by 200 image is accepted and a 300 by 200 image is refused.
        assertTrue(ScanSession.isValidImage(pano));
        assertFalse(ScanSession.isValidImage(new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB)));

        ProgressListener listener = ProgressFactory.create("publish");
        session.setDescription("door").setOutput("out");
        session.publish(pano, null, session.getScenes().get(0), false, listener).get();
        assertEquals(PublishResult.SUCCESS, session.getResult());
        assertEquals(2, session.getStatus());
        Path dir = root.resolve("hall").resolve("entrance");
        assertTrue(Files.exists(dir.resolve("entrance.png")));
        assertEquals(6, Files.readAllLines(dir.resolve("entrance" + ScanData.EXTENSION.getSuffix())).size());
        assertTrue(session.getData().isOk());

        session.setFormat(OutputFormat._2K);
        session.render().get();
        // After the 2K format is set and the scene is re-rendered, the preview is 2048 pixels
        // wide.
        assertEquals(2048, session.getData().getPreview().toImage().getWidth());
    }
}
