package unnamed;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The left part of the subscription details bar: names the item the editor works on now
 * ({@link ActionRegistry#getActiveItem()}). The first commit shows nothing more of its content.
 */
public class ListPanel extends JPanel {
	private static final long serialVersionUID = 1L;

	private final JLabel label = new JLabel();
	private AppContext3 context;

	public ListPanel(AppContext3 context) {
		super(new BorderLayout());
		this.context = context;
		add(label, BorderLayout.CENTER);
		// Filling the label at once shows the active item before any later refresh.
		refresh();
	}

	public void setContext(AppContext3 context) {
		this.context = context;
		refresh();
	}

	public AppContext3 getContext() {
		return context;
	}

	/** Shows the label of the active item (nothing when there is none). */
	public void refresh() {
		Flags item = ActionRegistry.getActiveItem();
		// A missing item or label both give empty text, so no earlier name stays shown.
		label.setText(item == null || item.getLabel() == null ? "" : item.getLabel());
	}
}
