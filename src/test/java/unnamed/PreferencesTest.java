/*
 * Tests Settings3's static conversions between integer steps and zoom or scale values and their
 * clamped forms. It also tests the one-step zoom and scale adjustments at their limits, how the
 * quality setting sets the unit flags and counts, and that loadSettings ends in an error dialog.
 * user.home is set to a fresh temporary directory before each test and restored afterwards.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.nio.file.Path;

import javax.swing.JDialog;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The preferences (Settings3): the zoom and scale maths, and loading and writing the settings files
 * while the file names are hidden strings.
 */
class PreferencesTest {
	@TempDir
	Path home;
	private String savedHome;

	@BeforeEach
	void setHome() {
		savedHome = System.getProperty("user.home");
		System.setProperty("user.home", home.toString());
	}

	@AfterEach
	void restoreHome() {
		System.setProperty("user.home", savedHome);
	}

	@Test
	void zoomAndScaleStepsRoundTrip() {
		// Every seventh step from -100 to 100 must survive the round trip both ways; step 0 is
		// scale 1.0 and step -100 is 0.001.
		for (int step = -100; step <= 100; step += 7) {
			assertEquals(step, Settings3.zoomToInt(Settings3.intToZoom(step)));
			assertEquals(step, Settings3.scaleToInt(Settings3.intToScale(step)));
		}
		assertEquals(1.0f, Settings3.intToScale(0));
		assertEquals(0.001f, Settings3.intToScale(-100));
	}

	@Test
	void clampedScaleHasItsEnds() {
		// The clamped mapping sends -100 to 0, -50 to 0.5, 50 to 3.0 and 100 to maxScale; scales
		// past either end map back to ±100.
		assertEquals(Settings3.maxScale, Settings3.intToScaleClamped(100));
		assertEquals(0f, Settings3.intToScaleClamped(-100));
		assertEquals(0.5f, Settings3.intToScaleClamped(-50), 1e-6);
		assertEquals(3.0f, Settings3.intToScaleClamped(50), 1e-6);
		assertEquals(100, Settings3.scaleToIntClamped(Settings3.maxScale + 1));
		assertEquals(-100, Settings3.scaleToIntClamped(-1f));
		assertEquals(25, Settings3.scaleToIntClamped(Settings3.intToScaleClamped(25)));
	}

	@Test
	void adjustZoomStopsAtTheEnds() {
		Settings3.zoomX = Settings3.intToZoom(100);
		Settings3.scaleX = 1.0f;
		// Zoom already at step 100 does not grow; one step down gives 99, and with the second
		// argument true scaleX also moves down one step, from 0 to -1.
		Settings3.adjustZoom(true, true);
		assertEquals(100, Settings3.zoomToInt(Settings3.zoomX));
		Settings3.adjustZoom(false, true);
		assertEquals(99, Settings3.zoomToInt(Settings3.zoomX));
		assertEquals(-1, Settings3.scaleToInt(Settings3.scaleX));
		Settings3.scaleZ = Settings3.maxScale;
		// scaleZ at maxScale does not grow, and one step down from the top lands at clamped step
		// 97.
		Settings3.adjustScale(true);
		assertEquals(Settings3.maxScale, Settings3.scaleZ);
		Settings3.adjustScale(false);
		assertEquals(97, Settings3.scaleToIntClamped(Settings3.scaleZ));
		Settings3.restoreFromArrays();
	}

	@Test
	void qualityDecidesTheUnits() {
		// NONE turns on original units; HIGH turns them off and turns on Z units.
		Settings3.setQuality(Quality.NONE);
		assertTrue(Settings3.isQualityNone());
		assertTrue(Settings3.isOriginalUnits());
		Settings3.setQuality(Quality.HIGH);
		assertFalse(Settings3.isOriginalUnits());
		assertTrue(Settings3.isZUnits());
		// In alt mode count A comes from altCountA; without it, count B is normalCountB.
		Settings3.altMode = true;
		assertEquals(Settings3.altCountA, Settings3.getNormalCountA());
		Settings3.altMode = false;
		assertEquals(Settings3.normalCountB, Settings3.getNormalCountB());
	}

	/**
	 * Loading: with the keys hidden, every default lands under the same key, so a number is read from a unit's
	 * name and loading stops with the error dialog; the values read before that are in force.
	 */
	@Test
	void loadEndsInTheErrorDialogWhileKeysAreHidden() throws Exception {
		// The workspace points at a path that does not exist under the temporary home.
		Settings2.get().setWorkspace(new Workspace(home.resolve("missing")));
		AppHost host = new AppHost();
		Settings3 settings = new Settings3(host);
		Settings3.setQuality(Quality.HIGH);
		boolean[] dialogSeen = new boolean[1];
		// Polls every 50 ms for up to 10 s for a showing JDialog and disposes it, so a dialog
		// shown during loadSettings is closed and the test can go on; seeing one also ends the
		// loop.
		Thread closer = new Thread(() -> {
			long end = System.currentTimeMillis() + 10000;
			while (System.currentTimeMillis() < end && !dialogSeen[0]) {
				for (Window w : Window.getWindows()) {
					if (w instanceof JDialog && w.isShowing()) {
						dialogSeen[0] = true;
						w.dispose();
					}
				}
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					return;
				}
			}
		});
		closer.start();
		settings.loadSettings(host);
		closer.join();
		assertTrue(dialogSeen[0]);
		// Quality was HIGH before loading, so MEDIUM here was set by the values read before the
		// stop.
		assertEquals(Quality.MEDIUM, Settings3.getQuality());
	}
}
