/*
 * Stand-in for the machine's sound capture device: the one mixer of SilentCaptureProvider. It
 * offers capture lines (TargetDataLine) that give silence; it has no playback lines.
 */
package sound;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.Line;
import javax.sound.sampled.LineListener;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.TargetDataLine;

/**
 * Offers only capture lines, and each getLine call builds a fresh SilentLine that shares no state
 * with the others.
 */
public class SilentMixer implements Mixer, NoControlsLine {
	public static final Mixer.Info INFO = new Mixer.Info("Silent capture", "stand-in", "capture device that gives silence", "1") {
	};

	private static final SilentMixer MIXER = new SilentMixer();

	/** The capture lines it gives: 8 or 16 bit PCM, mono or stereo, any rate. */
	static final DataLine.Info LINE_INFO = new DataLine.Info(TargetDataLine.class, new AudioFormat[] {
			new AudioFormat(AudioFormat.Encoding.PCM_SIGNED, AudioSystem.NOT_SPECIFIED, 16, 1, 2, AudioSystem.NOT_SPECIFIED, false),
			new AudioFormat(AudioFormat.Encoding.PCM_SIGNED, AudioSystem.NOT_SPECIFIED, 16, 2, 4, AudioSystem.NOT_SPECIFIED, false),
			new AudioFormat(AudioFormat.Encoding.PCM_SIGNED, AudioSystem.NOT_SPECIFIED, 8, 1, 1, AudioSystem.NOT_SPECIFIED, false),
			new AudioFormat(AudioFormat.Encoding.PCM_SIGNED, AudioSystem.NOT_SPECIFIED, 8, 2, 2, AudioSystem.NOT_SPECIFIED, false) },
			AudioSystem.NOT_SPECIFIED, AudioSystem.NOT_SPECIFIED);

	private boolean open;

	static SilentMixer get() {
		return MIXER;
	}

	@Override
	public Mixer.Info getMixerInfo() {
		return INFO;
	}

	@Override
	public Line.Info[] getSourceLineInfo() {
		return new Line.Info[0];
	}

	@Override
	public Line.Info[] getTargetLineInfo() {
		return new Line.Info[] { LINE_INFO };
	}

	@Override
	public Line.Info[] getSourceLineInfo(Line.Info info) {
		return new Line.Info[0];
	}

	@Override
	public Line.Info[] getTargetLineInfo(Line.Info info) {
		return isLineSupported(info) ? new Line.Info[] { LINE_INFO } : new Line.Info[0];
	}

	@Override
	public boolean isLineSupported(Line.Info info) {
		return info != null && info.matches(LINE_INFO);
	}

	@Override
	public Line getLine(Line.Info info) throws LineUnavailableException {
		if (!isLineSupported(info)) {
			throw new IllegalArgumentException(String.valueOf(info));
		}
		return new SilentLine();
	}

	@Override
	public int getMaxLines(Line.Info info) {
		return isLineSupported(info) ? AudioSystem.NOT_SPECIFIED : 0;
	}

	@Override
	public Line[] getSourceLines() {
		return new Line[0];
	}

	/**
	 * Always empty, even while lines got from this mixer are open, whereas Java Sound's Mixer
	 * lists its open lines.
	 */
	@Override
	public Line[] getTargetLines() {
		return new Line[0];
	}

	@Override
	public void synchronize(Line[] lines, boolean maintainSync) {
		throw new IllegalArgumentException();
	}

	@Override
	public void unsynchronize(Line[] lines) {
		throw new IllegalArgumentException();
	}

	@Override
	public boolean isSynchronizationSupported(Line[] lines, boolean maintainSync) {
		return false;
	}

	@Override
	public Line.Info getLineInfo() {
		return new Line.Info(Mixer.class);
	}

	@Override
	public void open() {
		open = true;
	}

	@Override
	public void close() {
		open = false;
	}

	@Override
	public boolean isOpen() {
		return open;
	}

	/**
	 * Listeners are ignored, so opening or closing the mixer fires no event, unlike Java Sound
	 * lines.
	 */
	@Override
	public void addLineListener(LineListener listener) {
	}

	@Override
	public void removeLineListener(LineListener listener) {
	}
}
