package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;

/**
 * The Centre button of a property panel: asks the button's item to be centred in the view
 * (its CENTER_TRANSLATE property is set; the views that show the item move to it).
 */
public class CenterAction extends AbstractAction {
	private static final long serialVersionUID = 1L;

	private final transient Object owner;

	public CenterAction(Object owner, String name) {
		super(name);
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The item is read from the pressed component's client property keyed by Item4.class. Any
		// other source, or a component without an Item4, does nothing.
		if (e.getSource() instanceof JComponent) {
			Object item = ((JComponent) e.getSource()).getClientProperty(Item4.class);
			if (item instanceof Item4) {
				((Item4) item).applyValue(DrawMode.CENTER_TRANSLATE, Boolean.TRUE, true);
			}
		}
	}
}
