package unnamed;

import java.util.List;

/**
 * Gives the entries of a contextual menu for the arguments of the view that opens it (ObjectMenuProvider).
 */
public interface MenuSource {
	/**
	 * The arguments come as the view passes them, so each source casts them to what it expects.
	 */
	List<MenuEntry> createMenuItems(Object arguments);
}
