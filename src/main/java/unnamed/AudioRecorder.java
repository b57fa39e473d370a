package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.function.Consumer;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.TargetDataLine;
import javax.swing.SwingUtilities;

/**
 * Records sound from a capture device (a Java Sound mixer, named by the device's name) into a
 * WAV file. start opens the device and writes what it captures in the background; stop closes
 * it, and once the file is complete the progress callback gets 100.
 */
public class AudioRecorder {
	/** What is recorded: 16 bit mono at 44.1 kHz. */
	public static final AudioFormat FORMAT = new AudioFormat(44100f, 16, 1, true, false);

	private EditorModel device;
	private final Consumer<Float> progress;
	private TargetDataLine line;
	private Thread writer;

	public AudioRecorder(EditorModel device, Consumer<Float> progress) {
		this.device = device;
		this.progress = progress;
	}

	public EditorModel getDevice() {
		return device;
	}

	/** The device the next recording is made from. */
	public void setDevice(EditorModel device) {
		this.device = device;
	}

	/** The capture devices of the machine: the mixers that give capture lines. */
	public static java.util.List<EditorModel> findDevices() {
		java.util.List<EditorModel> devices = new java.util.ArrayList<>();
		DataLine.Info info = new DataLine.Info(TargetDataLine.class, FORMAT);
		for (Mixer.Info mixerInfo : AudioSystem.getMixerInfo()) {
			if (AudioSystem.getMixer(mixerInfo).isLineSupported(info)) {
				devices.add(new EditorModel(mixerInfo.getName()));
			}
		}
		return devices;
	}

	/** Starts recording into the file; false when the device can't be opened or a recording runs. */
	public boolean start(Path file) {
		// One recording at a time: a non-null line means a recording is running.
		if (line != null || device == null || file == null) {
			return false;
		}
		try {
			// The line must be opened in FORMAT before it is started. An unsupported line surfaces
			// as IllegalArgumentException, which is caught below.
			line = openLine();
			line.open(FORMAT);
			line.start();
		} catch (LineUnavailableException | IllegalArgumentException | SecurityException e) {
			Log.LOGGER.error(Log.describe(e));
			// Cleared so that a later start can try again.
			line = null;
			return false;
		}
		// Copied to a local because stop nulls the field while the writer is still writing.
		final TargetDataLine capture = line;
		final File target = file.toFile();
		writer = new Thread(() -> {
			try {
				// Blocks until the stream ends, which happens when stop closes the line.
				AudioSystem.write(new AudioInputStream(capture), AudioFileFormat.Type.WAVE, target);
			} catch (IOException e) {
				Log.LOGGER.error(Log.describe(e));
			}
			// Reported even when writing failed, so the caller always gets a final 100.
			report(100f);
		}, AudioRecorder.class.getSimpleName());
		// A daemon thread does not keep the program alive; call awaitFile before exit to get a
		// complete file.
		writer.setDaemon(true);
		writer.start();
		return true;
	}

	/** Stops the recording; the file is completed in the background. False when nothing records. */
	public boolean stop() {
		if (line == null) {
			return false;
		}
		// 0 marks the stop; 100 follows once the file is written.
		report(0f);
		line.stop();
		line.close();
		line = null;
		return true;
	}

	/** Waits until the file of the last recording is written. */
	public void awaitFile() throws InterruptedException {
		if (writer != null) {
			// Waits only for the most recent recording's writer.
			writer.join();
		}
	}

	private TargetDataLine openLine() throws LineUnavailableException {
		DataLine.Info info = new DataLine.Info(TargetDataLine.class, FORMAT);
		for (Mixer.Info mixerInfo : AudioSystem.getMixerInfo()) {
			// The first mixer with the device's name is used, even if several share the name.
			if (mixerInfo.getName().equals(device.getName())) {
				return (TargetDataLine) AudioSystem.getMixer(mixerInfo).getLine(info);
			}
		}
		// No mixer with that name makes start return false, the same as a busy device.
		throw new LineUnavailableException(device.getName());
	}

	private void report(float percent) {
		if (progress != null) {
			// Callbacks run on the Swing event thread, whichever thread reports.
			SwingUtilities.invokeLater(() -> progress.accept(percent));
		}
	}
}
