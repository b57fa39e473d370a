/*
 * Part of the stand-in capture device (SilentCaptureProvider): Java Sound's "not specified" value.
 */
package sound;

import javax.sound.sampled.AudioSystem;

final class AudioSystemNotSpecified {
	static final int VALUE = AudioSystem.NOT_SPECIFIED;

	private AudioSystemNotSpecified() {
	}
}
