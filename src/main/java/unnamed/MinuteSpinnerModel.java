package unnamed;

import java.awt.Window;

/**
 * The minute spinner of the date/time picker ({@link DateTimeDialog}): 0 to 59,
 * going round past either end.
 */
class MinuteSpinnerModel extends ClockFieldSpinnerModel {
	private static final long serialVersionUID = 1L;

	MinuteSpinnerModel(Window owner, int value) {
		// The range and the wrap-around come from ClockFieldSpinnerModel; this model only passes
		// on the owner and the start value.
		super(owner, value);
	}
}
