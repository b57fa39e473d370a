package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Each key typed into a {@link SearchPanel}'s text field applies the text as the filter.
 */
public class KeyHandler4 extends KeyAdapter {
	private final SearchPanel panel;

	public KeyHandler4(SearchPanel panel) {
		this.panel = panel;
	}

	@Override
	public void keyReleased(KeyEvent e) {
		// Every released key refilters, even keys that change no text.
		panel.onTextEdited();
	}
}
