package unnamed;

import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
 * The right arrow of the editor window's split pane divider (ToolbarPanel.setupDividerButtons): a press hands the button's command to the window that handles the tool bar's commands.
 */
class RightDividerActionListener extends ToolbarCommandListener {
	RightDividerActionListener(ToolbarPanel owner, ActionListener handler, String command, JButton button) {
		// All behaviour comes from ToolbarCommandListener; this type only names the right arrow's
		// listener.
		super(owner, handler, command, button);
	}
}
