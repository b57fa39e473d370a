package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import javax.swing.JLabel;
import javax.swing.JProgressBar;

import org.junit.jupiter.api.Test;

/**
 * The splash and about window (AboutFrame) as the progress reporter of the start.
 */
class AboutFrameTest {
	@Test
	void showsTheLaunchAndReportsProgress() throws Exception {
		LaunchInfo launch = new LaunchInfo("survey", "project", System.getProperty("java.io.tmpdir"), null, null, 0,
				"office", "1");
		// the folder of the program's pictures is a hidden string: an empty resource name stops
		// ResourceLocator.findResource (its startsWith("") check), so the test names the package folder
		String basePath = ResourceLocator.getBasePath();
		ResourceLocator.setBasePath("/unnamed/");
		AboutFrame[] frame = new AboutFrame[1];
		TestWindows.onEdt(() -> {
			frame[0] = new AboutFrame(new AppContext(), "", launch);
			frame[0].setVisible(true);
		});
		try {
			ProgressReporter reporter = frame[0];
			TestWindows.onEdt(() -> {
				reporter.setStatus("loading");
				reporter.setProgress(0.5);
			});
			JProgressBar bar = TestWindows.find(frame[0].getContentPane(), JProgressBar.class);
			assertEquals((bar.getMinimum() + bar.getMaximum()) / 2, bar.getValue());
			assertTrue(TestWindows.findAll(frame[0].getContentPane(), JLabel.class).stream()
					.anyMatch(l -> "loading ".equals(l.getText())));
			assertTrue(TestWindows.findAll(frame[0].getContentPane(), JLabel.class).stream()
					.anyMatch(l -> "survey".equals(l.getText().trim()) || l.getText().startsWith("survey")));
			TestWindows.onEdt(reporter::hideWindow);
			assertFalse(frame[0].isVisible());
		} finally {
			TestWindows.onEdt(frame[0]::dispose);
			ResourceLocator.setBasePath(basePath);
		}
	}
}
