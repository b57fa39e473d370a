/*
 * A slider between a title label and a label showing its current value, all three enabled or
 * disabled together. One internal change listener keeps the value label in step on every move. It
 * notifies the value listeners only when the slider is not being adjusted, so a drag reaches them
 * once, when it is released.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.event.ChangeListener;

/**
 * A slider with its title and its current value beside it. Value listeners hear a value once
 * the slider has stopped moving; change listeners hear every move.
 */
public class LabeledSlider extends JPanel {
	private static final long serialVersionUID = 1L;

	private final JLabel titleLabel;
	private final JSlider slider;
	private final JLabel valueLabel = new JLabel();
	private final List<ActionListener> valueListeners = new ArrayList<>();

	public LabeledSlider(String title, int min, int max, int value) {
		super(new BorderLayout(4, 0));
		titleLabel = new JLabel(title);
		// An inverted range is clamped rather than rejected. For example, min 0, max -5 and value
		// 10 give max 0 and value max(0, min(-5, 10)) = 0.
		slider = new JSlider(min, Math.max(min, max), Math.max(min, Math.min(max, value)));
		valueLabel.setText(String.valueOf(slider.getValue()));
		add(titleLabel, BorderLayout.WEST);
		add(slider, BorderLayout.CENTER);
		add(valueLabel, BorderLayout.EAST);
		slider.addChangeListener(e -> {
			valueLabel.setText(String.valueOf(slider.getValue()));
			if (!slider.getValueIsAdjusting()) {
				ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, null);
				// Iterates over a copy, so a listener that adds another listener while being
				// notified does not break the loop.
				for (ActionListener listener : new ArrayList<>(valueListeners)) {
					listener.actionPerformed(event);
				}
			}
		});
	}

	public Integer getSliderValue() {
		return slider.getValue();
	}

	/**
	 * When the value changes, this fires the change listeners, and the value listeners too,
	 * because the change is not an adjustment.
	 */
	public void setSliderValue(int value) {
		slider.setValue(value);
	}

	public int getValue() {
		return slider.getValue();
	}

	public void addValueListener(ActionListener listener) {
		valueListeners.add(listener);
	}

	public void addChangeListener(ChangeListener listener) {
		slider.addChangeListener(listener);
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		titleLabel.setEnabled(enabled);
		slider.setEnabled(enabled);
		valueLabel.setEnabled(enabled);
	}
}
