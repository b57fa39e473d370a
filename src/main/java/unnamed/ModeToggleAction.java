package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;

/**
 * The always-on-top switch of the {@link MainWindow}: keeps the window above the other windows while it is on.
 */
public class ModeToggleAction extends AbstractAction {
	private static final long serialVersionUID = 1L;

	private final MainWindow window;

	public ModeToggleAction(MainWindow window, String name) {
		super(name);
		this.window = window;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// A button source gives its own state, so the switch follows the button. A null event or
		// another source flips the stored flag.
		boolean on = e != null && e.getSource() instanceof AbstractButton ? ((AbstractButton) e.getSource()).isSelected()
				: !MainWindow.alwaysOnTop;
		MainWindow.alwaysOnTop = on;
		// The flag is stored even when there is no frame yet.
		if (window.frame != null) {
			window.frame.setAlwaysOnTop(on);
		}
	}
}
