/*
 * Part of the stand-in capture device (SilentCaptureProvider): a line with no controls, as the silent mixer
 * (SilentMixer) and its capture lines (SilentLine) are.
 */
package sound;

import javax.sound.sampled.Control;
import javax.sound.sampled.Line;

interface NoControlsLine extends Line {
	@Override
	default Control[] getControls() {
		return new Control[0];
	}

	@Override
	default boolean isControlSupported(Control.Type control) {
		return false;
	}

	@Override
	default Control getControl(Control.Type control) {
		throw new IllegalArgumentException(String.valueOf(control));
	}
}
