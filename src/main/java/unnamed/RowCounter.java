package unnamed;

/**
 * The next free row of a layout, advanced as rows are added (ControlFrame's sliders).
 */
public class RowCounter {
	private int value;

	public RowCounter(int value) {
		// Only holds the value; callers advance it themselves through setValue.
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}
}
