package unnamed;

import java.util.List;

/**
 * What holds the bodies a contextual menu is about (ObjectMenuProvider): the scope its menu scripts are looked
 * up in, the handler that handles one or all of its bodies, and the refresh of a body's view.
 */
public interface ItemHost {

	/** Handles bodies (the menu's Handle and Handle all). */
	interface Handler {
		void handle(Body body);

		/**
		 * Gets all the bodies in one call rather than one handle call per body.
		 */
		void handleAll(List<Body> bodies);
	}

	Object getScope();

	Handler getHandler();

	void refresh(Body body);
}
