package unnamed;

import java.awt.Component;

/**
 * The help button of {@link ItemListFrame}: shows the window's description, which the
 * button carries as its hint, in a message over the window.
 */
class ButtonClickHandler extends HelpButtonListener {
	/**
	 * All behaviour comes from HelpButtonListener; the owner and title are passed straight
	 * through.
	 */
	ButtonClickHandler(Component owner, String title) {
		super(owner, title);
	}
}
