package unnamed;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * The placeholder of a {@link SearchPanel}'s text field: it goes when the field gets the focus, and comes back
 * when the field loses it empty.
 */
public class FocusHandler2 extends FocusAdapter {
	private final SearchPanel panel;

	public FocusHandler2(SearchPanel panel) {
		this.panel = panel;
	}

	@Override
	public void focusGained(FocusEvent e) {
		// Text the user typed stays; only the placeholder text is cleared.
		if (panel.textField.getText().equals(panel.placeholder)) {
			panel.textField.setText("");
		}
	}

	@Override
	public void focusLost(FocusEvent e) {
		// Only an empty field gets the placeholder back; spaces count as text.
		if (panel.textField.getText().isEmpty()) {
			panel.textField.setText(panel.placeholder);
		}
	}
}
