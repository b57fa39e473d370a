package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JSplitPane;
import javax.swing.JToggleButton;

/**
 * The mode toggle of the editor's tool bar (ToolbarPanel): selected, the window is a viewer (the editing side of
 * its split pane is hidden), else an editor; the toggle's tip says which mode a click gives.
 */
class ModeItemListener implements ItemListener {
	final ToolbarPanel owner;
	final JSplitPane splitPane;
	final String command;
	final JToggleButton toggle;
	final Messages editorMessage;
	final Messages viewerMessage;

	ModeItemListener(ToolbarPanel owner, JSplitPane splitPane, String command, JToggleButton toggle,
			Messages editorMessage, Messages viewerMessage) {
		this.owner = owner;
		this.splitPane = splitPane;
		this.command = command;
		this.toggle = toggle;
		this.editorMessage = editorMessage;
		this.viewerMessage = viewerMessage;
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		// SELECTED means viewer mode.
		boolean viewer = e.getStateChange() == ItemEvent.SELECTED;
		// The tip names the other mode. String.valueOf calls Messages.toString, so the tip's text
		// is looked up now in the current locale.
		toggle.setToolTipText(String.valueOf(viewer ? editorMessage : viewerMessage));
		toggle.setActionCommand(command);
		// With no left component nothing is hidden, but the mode is still set below.
		if (splitPane.getLeftComponent() != null) {
			splitPane.getLeftComponent().setVisible(!viewer);
			// This lets the remaining side take the room that has been freed.
			splitPane.resetToPreferredSizes();
		}
		AppController2.setMode(viewer);
	}
}
