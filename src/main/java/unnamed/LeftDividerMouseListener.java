package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A click on the left arrow of the editor window's divider (ToolbarPanel): the side bar folds away, so the left
 * arrow gives way to the right one, which brings it back.
 */
class LeftDividerMouseListener extends MouseAdapter {
	final ToolbarPanel owner;

	LeftDividerMouseListener(ToolbarPanel owner) {
		this.owner = owner;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		// A click before both buttons exist changes nothing, so one arrow is never hidden without
		// the other being shown.
		if (owner.leftDividerButton != null && owner.rightDividerButton != null) {
			owner.leftDividerButton.setVisible(false);
			owner.rightDividerButton.setVisible(true);
		}
	}
}
