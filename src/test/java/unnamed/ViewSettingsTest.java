/*
 * Drives the FeatureFlags dialog without showing it: the tests set its slider fields directly,
 * call each slider's listener as a change event would, and read the effect back from AppContext3.
 * A second test checks the icon size the dialog computes from a document's image.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;

import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The view and display settings dialog.
 */
class ViewSettingsTest {

    @TempDir
    Path dir;

    AppContext3 app;
    ParentWindow window;

    @BeforeEach
    void setUp() {
        // A fresh context in the temporary directory for each test, so every factor starts from
        // its default, such as the 1.0 range factor checked below.
        app = new AppContext3(new AppContext(dir));
        window = new ParentWindow();
    }

    @Test
    void zoomAndRangeSlidersReachTheApplication() {
        FeatureFlags dialog = new FeatureFlags(null, window);
        try {
            // The zoom and range sliders are read as hundredths: 150 gives 1.5 and 250 gives 2.5.
            dialog.zoomSlider = new JSlider(0, 400, 150);
            new ZoomListener(dialog).stateChanged(new ChangeEvent(dialog.zoomSlider));
            assertEquals(1.5, app.getZoomFactor(), 1e-9);

            dialog.rangeSlider = new JSlider(0, 400, 250);
            new RangeListener(dialog).stateChanged(new ChangeEvent(dialog.rangeSlider));
            assertEquals(2.5, app.getSpacingFactor(), 1e-9);

            // The min and max sliders pass their value through unscaled: 3 gives 3.0 and 7 gives
            // 7.0.
            dialog.minRangeSlider = new JSlider(1, 10, 3);
            new MinRangeListener(dialog).stateChanged(new ChangeEvent(dialog.minRangeSlider));
            assertEquals(3.0, app.getScaleFactor(), 1e-9);

            dialog.maxRangeSlider = new JSlider(1, 10, 7);
            // With the value still adjusting, the max listener leaves the range factor at 1.0; the
            // second call, after adjusting ends, sets 7.
            dialog.maxRangeSlider.setValueIsAdjusting(true);
            new MaxRangeListener(dialog).stateChanged(new ChangeEvent(dialog.maxRangeSlider));
            assertEquals(1.0, app.getRangeFactor(), 1e-9, "not while the slider moves");
            dialog.maxRangeSlider.setValueIsAdjusting(false);
            new MaxRangeListener(dialog).stateChanged(new ChangeEvent(dialog.maxRangeSlider));
            assertEquals(7.0, app.getRangeFactor(), 1e-9);
        } finally {
            // Disposed in finally so the dialog is released even when an assertion fails.
            dialog.dispose();
        }
    }

    @Test
    void iconSizeFollowsTheLongestSideOfTheDocumentImage() throws Exception {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(1400, 700, java.awt.image.BufferedImage.TYPE_INT_RGB);
        javax.imageio.ImageIO.write(image, "png", dir.resolve("map.png").toFile());
        Document2 document = new Document2(dir);
        document.setImageInfo(new Document2.ImageInfo("map.png"));
        FeatureFlags dialog = new FeatureFlags(null, window);
        try {
            // The 1400 x 700 image's longest side, 1400, gives 20, that is 1400 / 70; with no
            // image 1000 is used in its place, giving 14.
            assertEquals(20, dialog.computeIconSize(document));
            assertEquals(14, dialog.computeIconSize(new Document2(dir)), "no image: 1000 / 70");
        } finally {
            dialog.dispose();
        }
    }
}
