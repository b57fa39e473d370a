package unnamed;

import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A parameter slider of the live control ({@link ControlFrame}): moving it sets the value of
 * its axis in the frame: the first three axes of the clip (a to c) move the offset along
 * x, y and z, the other three (d to f) set the pitch, yaw and roll (degrees to radians);
 * then the frame applies the values to its object, from the clip's first pose, as its Reset does.
 */
class ParamSliderListener implements ChangeListener {
	final ControlFrame frame;
	private final int initial;
	private final AxisValue axis;

	ParamSliderListener(ControlFrame frame, int initial, AxisValue axis) {
		this.frame = frame;
		this.initial = initial;
		this.axis = axis;
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		int value = ((JSlider) e.getSource()).getValue();
		ModifierList modifiers = frame.scene.getModifiers();
		// Axes are matched by identity against the scene's current modifiers. An axis that is none
		// of a to f changes nothing, but the view is still refreshed.
		if (axis == modifiers.a) {
			frame.offset.x = value;
		} else if (axis == modifiers.b) {
			frame.offset.y = value;
		} else if (axis == modifiers.c) {
			frame.offset.z = value;
		} else if (axis == modifiers.d) {
			// Slider values are whole degrees, e.g. 90 becomes about 1.5708 radians.
			frame.pitch = Math.toRadians(value);
		} else if (axis == modifiers.e) {
			frame.yaw = Math.toRadians(value);
		} else if (axis == modifiers.f) {
			frame.roll = Math.toRadians(value);
		}
		frame.refreshView(true, true);
	}

	/** The slider's value when it was made. */
	public int getInitial() {
		return initial;
	}
}
