package unnamed;

import java.util.List;

import javax.swing.JComponent;

/**
 * Builds the property panel of an item and its text dump (the editor panels register one per
 * kind of item, see AbstractEditorPanel.registerRenderer).
 */
public interface ItemSource {

	/**
	 * The property panel of the item. toText gives the same item as plain text.
	 */
	JComponent createComponent(Item4 item);

	Element3[] buildSections(Item4 item);

	String toText(Item4 item);

	ElementGroup buildMainGroup(Item4 item);

	List<Element3> buildHandlerGroups(Item4 item);

	Element3 buildDetails(Item4 item);
}
