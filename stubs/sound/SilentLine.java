/*
 * Part of the stand-in capture device (SilentCaptureProvider): a capture line that gives silence,
 * no faster than a real device would give sound. Once stopped and closed, reading ends (-1).
 */
package sound;

import java.util.ArrayList;
import java.util.List;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Line;
import javax.sound.sampled.LineEvent;
import javax.sound.sampled.LineListener;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.TargetDataLine;

/**
 * Gives zero-valued bytes no faster than the frame rate allows, counting from the latest start().
 */
public class SilentLine implements TargetDataLine, NoControlsLine {
	private final List<LineListener> listeners = new ArrayList<>();
	private AudioFormat format = new AudioFormat(44100f, 16, 1, true, false);
	private int bufferSize;
	private volatile boolean open;
	private volatile boolean running;
	private long startNanos;
	private long bytesGiven;

	@Override
	public synchronized void open(AudioFormat format, int bufferSize) throws LineUnavailableException {
		this.format = format;
		this.bufferSize = bufferSize > 0 ? bufferSize : (int) (format.getFrameRate() * format.getFrameSize() / 2);
		open = true;
		fire(LineEvent.Type.OPEN);
	}

	@Override
	public void open(AudioFormat format) throws LineUnavailableException {
		open(format, AudioSystem.NOT_SPECIFIED);
	}

	@Override
	public void open() throws LineUnavailableException {
		open(format);
	}

	@Override
	public int read(byte[] b, int off, int len) {
		int frameSize = Math.max(1, format.getFrameSize());
		len -= len % frameSize;
		while (running && open) {
			long due = (long) ((System.nanoTime() - startNanos) / 1e9 * format.getFrameRate()) * frameSize;
			long ready = due - bytesGiven;
			if (ready >= len || ready >= bufferSize) {
				int n = (int) Math.min(len, ready);
				n -= n % frameSize;
				java.util.Arrays.fill(b, off, off + n, (byte) 0);
				bytesGiven += n;
				return n;
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return 0;
			}
		}
		return open ? 0 : -1;
	}

	@Override
	public void drain() {
	}

	@Override
	public void flush() {
	}

	@Override
	public synchronized void start() {
		if (!running) {
			startNanos = System.nanoTime();
			bytesGiven = 0;
			running = true;
			fire(LineEvent.Type.START);
		}
	}

	@Override
	public synchronized void stop() {
		if (running) {
			running = false;
			fire(LineEvent.Type.STOP);
		}
	}

	@Override
	public boolean isRunning() {
		return running;
	}

	@Override
	public boolean isActive() {
		return running;
	}

	@Override
	public AudioFormat getFormat() {
		return format;
	}

	@Override
	public int getBufferSize() {
		return bufferSize;
	}

	@Override
	public int available() {
		return 0;
	}

	@Override
	public int getFramePosition() {
		return (int) getLongFramePosition();
	}

	@Override
	public long getLongFramePosition() {
		return bytesGiven / Math.max(1, format.getFrameSize());
	}

	@Override
	public long getMicrosecondPosition() {
		return (long) (getLongFramePosition() * 1e6 / format.getFrameRate());
	}

	@Override
	public float getLevel() {
		return 0f;
	}

	@Override
	public Line.Info getLineInfo() {
		return SilentMixer.LINE_INFO;
	}

	@Override
	public synchronized void close() {
		stop();
		if (open) {
			open = false;
			fire(LineEvent.Type.CLOSE);
		}
	}

	@Override
	public boolean isOpen() {
		return open;
	}

	@Override
	public void addLineListener(LineListener listener) {
		listeners.add(listener);
	}

	@Override
	public void removeLineListener(LineListener listener) {
		listeners.remove(listener);
	}

	private void fire(LineEvent.Type type) {
		LineEvent event = new LineEvent(this, type, getLongFramePosition());
		for (LineListener listener : new ArrayList<>(listeners)) {
			listener.update(event);
		}
	}
}
