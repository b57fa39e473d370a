package unnamed;

import java.awt.Window;

/**
 * The second spinner of the date/time picker ({@link DateTimeDialog}): 0 to 59,
 * going round past either end.
 */
class SecondSpinnerModel extends ClockFieldSpinnerModel {
	private static final long serialVersionUID = 1L;

	SecondSpinnerModel(Window owner, int value) {
		// value is the starting second. The range and wrapping come from ClockFieldSpinnerModel.
		super(owner, value);
	}
}
