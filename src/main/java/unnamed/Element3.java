package unnamed;

import java.util.List;

import javax.swing.JComponent;

/**
 * An element of an item's property panel (see {@link ConfigPanelBase}): a row or a group of rows
 * that gives its Swing component and its lines of the panel's text dump.
 */
public interface Element3 {

	/** The element's component in the panel. */
	JComponent createComponent();

	/** Adds the element's lines to the text dump, indented by the level. */
	void appendText(List<String> output, int indent);
}
