package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
 * A button of the editor's tool bar (ToolbarPanel): a press hands the button's command to the window that handles
 * the tool bar's commands. ToolButtonListener, LeftDividerActionListener and RightDividerActionListener are its
 * buttons.
 */
abstract class ToolbarCommandListener implements ActionListener {
	final ToolbarPanel owner;
	final ActionListener handler;
	final String command;
	final JButton button;

	ToolbarCommandListener(ToolbarPanel owner, ActionListener handler, String command, JButton button) {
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
