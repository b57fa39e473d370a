package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;

/**
 * The Localize button of a property panel: asks the button's item to show itself (its
 * LOCALIZE property is set; the views that show the item centre on it).
 */
public class LocalizeHandler implements ActionListener {
	private final ItemSource owner;
	private final String name;

	public LocalizeHandler(ItemSource owner, String name) {
		this.owner = owner;
		this.name = name;
	}

	public ItemSource getOwner() {
		return owner;
	}

	public String getName() {
		return name;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The item rides on the source component's client property keyed by Item4.class.
		if (e.getSource() instanceof JComponent) {
			Object item = ((JComponent) e.getSource()).getClientProperty(Item4.class);
			// Other sources or property values leave the event without effect.
			if (item instanceof Item4) {
				((Item4) item).applyValue(ActionType.LOCALIZE, Boolean.TRUE, true);
			}
		}
	}
}
