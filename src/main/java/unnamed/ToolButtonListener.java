package unnamed;

import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
 * The tool button of the editor's tool bar (ToolbarPanel): a press hands the button's command to the window that handles the tool bar's commands.
 */
class ToolButtonListener extends ToolbarCommandListener {
	ToolButtonListener(ToolbarPanel owner, ActionListener handler, String command, JButton button) {
		super(owner, handler, command, button);
	}
}
