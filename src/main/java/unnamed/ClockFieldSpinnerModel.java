package unnamed;

import java.awt.Window;

import javax.swing.SpinnerNumberModel;

/**
 * A spinner of the date/time picker ({@link DateTimeDialog}) for a field of the clock counted 0 to 59,
 * going round past either end: MinuteSpinnerModel and SecondSpinnerModel.
 */
abstract class ClockFieldSpinnerModel extends SpinnerNumberModel {
	private static final long serialVersionUID = 1L;
	final Window owner;

	ClockFieldSpinnerModel(Window owner, int value) {
		super(value, 0, 59, 1);
		this.owner = owner;
	}

	@Override
	public Object getNextValue() {
		int value = getNumber().intValue();
		// Steps wrap instead of returning null at a bound, so 59 goes to 0 and 0 back to 59. The
		// >= and <= also bring values outside 0..59 back into range.
		return Integer.valueOf(value >= 59 ? 0 : value + 1);
	}

	@Override
	public Object getPreviousValue() {
		int value = getNumber().intValue();
		return Integer.valueOf(value <= 0 ? 59 : value - 1);
	}
}
