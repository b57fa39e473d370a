package unnamed;

import java.awt.Window;

import javax.swing.SpinnerNumberModel;

/**
 * The hour spinner of the date/time picker ({@link DateTimeDialog}): 0 to 23,
 * going round past either end.
 */
class HourSpinnerModel extends SpinnerNumberModel {
	private static final long serialVersionUID = 1L;
	final Window owner;

	HourSpinnerModel(Window owner, int value) {
		super(value, 0, 23, 1);
		this.owner = owner;
	}

	@Override
	public Object getNextValue() {
		int value = getNumber().intValue();
		// Past 23 the value goes round to 0 rather than stopping at the maximum.
		return Integer.valueOf(value >= 23 ? 0 : value + 1);
	}

	@Override
	public Object getPreviousValue() {
		int value = getNumber().intValue();
		// Below 0 the value goes round to 23.
		return Integer.valueOf(value <= 0 ? 23 : value - 1);
	}
}
