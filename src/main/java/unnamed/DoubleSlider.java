package unnamed;

import java.util.function.Function;

import javax.swing.JSlider;

/**
 * A slider over decimal values from min to max in steps of step; its int positions count the
 * steps from min.
 */
public class DoubleSlider extends JSlider {
	private static final long serialVersionUID = 1L;

	private final double min;
	private final double step;

	public DoubleSlider(double min, double max, double step) {
		// The maximum is the number of steps: min 0, max 1 and step 0.1 give positions 0 to 10.
		super(0, (int) Math.round((max - min) / step));
		this.min = min;
		this.step = step;
	}

	/** Turns a position of the slider into its value. */
	public Function<Integer, Double> getValueConverter() {
		// Position 3 with min 0.5 and step 0.25 gives 1.25.
		return position -> min + position * step;
	}

	public double getDoubleValue() {
		return getValueConverter().apply(getValue());
	}

	/** Moves the slider to the position nearest the value. */
	public void setValue(double value) {
		// Rounded to the nearest step: 0.34 with min 0 and step 0.1 goes to position 3. JSlider
		// keeps the position within 0 to the maximum.
		setValue((int) Math.round((value - min) / step));
	}
}
