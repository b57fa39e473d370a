package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * The banner at the top of the program's tool windows (ExportDialog, ConnectDialog,
 * ModeSelectDialog): a strip in the window's header colour, with a line under it unless the
 * caller asks for none.
 */
public class HeaderPanel extends JPanel {
	private static final long serialVersionUID = 1L;

	public HeaderPanel() {
		this(true);
	}

	public HeaderPanel(boolean withLine) {
		super(new BorderLayout());
		// The look and feel may have no such colour; then the default background stays.
		Color background = UIManager.getColor("Panel.background");
		if (background != null) {
			setBackground(background.brighter());
		}
		if (withLine) {
			// Only a one-pixel line along the bottom edge is drawn.
			setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, Color.GRAY));
		}
	}
}
