package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
 * The left arrow of the editor window's split pane divider (ToolbarPanel.setupDividerButtons): a press hands the button's command to the window that handles the tool bar's commands.
 */
class LeftDividerActionListener implements ActionListener {
	final ToolbarPanel owner;
	final ActionListener handler;
	final String command;
	final JButton button;

	LeftDividerActionListener(ToolbarPanel owner, ActionListener handler, String command, JButton button) {
		this.owner = owner;
		this.handler = handler;
		this.command = command;
		this.button = button;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		handler.actionPerformed(new ActionEvent(button, ActionEvent.ACTION_PERFORMED, command));
	}
}
