package unnamed;

import javax.swing.JComponent;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * Turns the sections of a property panel into one Swing panel, one section under the other.
 */
public class ElementRenderer {

	public static JComponent render(Element3[] sections) {
		// Sections are stacked one per row, each stretched to the panel's width, with 4-pixel
		// insets.
		JPanel panel = new JPanel(new MigLayout("insets 4, wrap 1, fillx", "[grow,fill]", ""));
		for (Element3 section : sections) {
			panel.add(section.createComponent());
		}
		return panel;
	}
}
