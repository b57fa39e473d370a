package unnamed;

import java.awt.event.ActionListener;

import bibliothek.gui.dock.action.DefaultDockActionSource;
import bibliothek.gui.dock.action.actions.SimpleButtonAction;

/**
 * Adds buttons to a dockable's title bar.
 */
public class ActionButtons {
	/**
	 * Protected: subclasses may extend the class, but other code calls the static method.
	 */
	protected ActionButtons() {
	}

	/** A button with the text (a message key) and the icon of the given size, added to the actions. */
	public static SimpleButtonAction addButton(DefaultDockActionSource actions, String text, String icon, int size,
			ActionListener listener) {
		SimpleButtonAction button = new SimpleButtonAction();
		// The text is a message key, looked up here.
		button.setText(Messages2.get(text));
		button.setIcon(IconLoader.load("", icon, size));
		button.addActionListener(listener);
		// Added after the buttons already there. The button is returned so callers can change it
		// later.
		actions.add(button);
		return button;
	}
}
