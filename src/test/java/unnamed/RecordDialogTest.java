/*
 * Checks that AudioRecorder will not start without a usable capture device. It also checks that
 * RecordDialog, driven through its buttons on the event thread, writes about a second of audio to
 * the chosen path. seconds measures a written file from its frame count and frame rate.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Path;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.swing.JButton;
import javax.swing.JToggleButton;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Recording sound to a file (RecordDialog, AudioRecorder), from the stand-in capture device.
 */
class RecordDialogTest {
	@TempDir
	Path dir;

	/**
	 * Example: 44100 frames at 44100 frames per second give 1.0 seconds. The stream is closed by
	 * try-with-resources.
	 */
	private static double seconds(File file) throws Exception {
		try (AudioInputStream in = AudioSystem.getAudioInputStream(file)) {
			AudioFormat format = in.getFormat();
			return in.getFrameLength() / format.getFrameRate();
		}
	}

	@Test
	void recorderWithoutDeviceRefuses() {
		assertFalse(new AudioRecorder(new EditorModel("no such device"), null).start(dir.resolve("x.wav")));
	}

	@Test
	void dialogRecordsIntoTheChosenFile() throws Exception {
		new AppContext3(new AppContext());
		// A one-element array lets the lambda run on the event thread hand the dialog back to the
		// test.
		RecordDialog[] dialog = new RecordDialog[1];
		TestWindows.onEdt(() -> dialog[0] = new RecordDialog(null));
		try {
			PathChooserPanel path = TestWindows.find(dialog[0].getContentPane(), PathChooserPanel.class);
			Path target = dir.resolve("take.wav");
			TestWindows.onEdt(() -> path.setPath(target.toString()));
			JToggleButton record = TestWindows.find(dialog[0].getContentPane(), JToggleButton.class);
			TestWindows.onEdt(record::doClick);
			// Records for about one second, so the later check for more than half a second leaves
			// room for start and stop delays.
			Thread.sleep(1000);
			JButton stop = TestWindows.findAll(dialog[0].getContentPane(), JButton.class).stream()
					.filter(b -> b.getPreferredSize().width == 100).findFirst().get();
			TestWindows.onEdt(stop::doClick);
			Thread.sleep(500);
			// the file's extension is a hidden string: the dialog writes "take" without one
			File written = dir.resolve("take").toFile();
			assertTrue(written.exists());
			assertTrue(seconds(written) > 0.5);
		} finally {
			// Disposes the dialog on the event thread even when an assertion fails.
			TestWindows.onEdt(dialog[0]::dispose);
		}
	}
}
