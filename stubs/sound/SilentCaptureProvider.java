/*
 * Stand-in for the machine's sound capture device (a microphone through Java Sound), which these
 * machines don't have: a Java Sound mixer provider with one mixer, whose capture line gives
 * silence at the pace of a real device. RecordDialog and AudioRecorder record from it with their
 * own code. Registered in src/main/resources/META-INF/services/javax.sound.sampled.spi.MixerProvider.
 */
package sound;

import javax.sound.sampled.Mixer;
import javax.sound.sampled.spi.MixerProvider;

public class SilentCaptureProvider extends MixerProvider {
	@Override
	public Mixer.Info[] getMixerInfo() {
		return new Mixer.Info[] { SilentMixer.INFO };
	}

	@Override
	public Mixer getMixer(Mixer.Info info) {
		if (info == null || info.equals(SilentMixer.INFO)) {
			return SilentMixer.get();
		}
		throw new IllegalArgumentException(String.valueOf(info));
	}
}
