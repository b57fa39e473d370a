package unnamed;

import java.util.Dictionary;
import java.util.Hashtable;
import java.util.function.Function;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JSlider;

/**
 * Shows a slider's values as text: labels at its two ends (unless it has labels of its own)
 * and its current value as its tooltip, kept up to date while it moves. bind and installLabels
 * are the same.
 */
public final class SliderBinder {

	private SliderBinder() {
	}

	public static void installLabels(JSlider slider, Function<Integer, String> format) {
		// A label table the slider already has is kept as it is, and no end labels are added.
		if (slider.getLabelTable() == null) {
			Dictionary<Integer, JComponent> labels = new Hashtable<>();
			// When the minimum equals the maximum, the second put replaces the first and one label
			// is shown.
			labels.put(slider.getMinimum(), new JLabel(format.apply(slider.getMinimum())));
			labels.put(slider.getMaximum(), new JLabel(format.apply(slider.getMaximum())));
			slider.setLabelTable(labels);
			slider.setPaintLabels(true);
		}
		// Set now, so the tooltip is right before the first move.
		slider.setToolTipText(format.apply(slider.getValue()));
		// Each call adds another listener, so binding one slider twice updates its tooltip twice.
		slider.addChangeListener(e -> slider.setToolTipText(format.apply(slider.getValue())));
	}

	/** Labels that show the plain numbers. */
	public static void installDefaultLabels(JSlider slider) {
		installLabels(slider, String::valueOf);
	}

	public static void bind(JSlider slider, Function<Integer, String> format) {
		installLabels(slider, format);
	}
}
