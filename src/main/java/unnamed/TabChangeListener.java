package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Marks the selected tab of SettingsDialog2 when another tab is chosen.
 */
class TabChangeListener implements ChangeListener {

	final SettingsDialog2 owner;
	final CalendarFrame frame;

	TabChangeListener(SettingsDialog2 owner) {
		this.owner = owner;
		this.frame = null;
	}

	/** In the planning frame: the help button's tip follows the tab chosen (CalendarFrame.buildSummary). */
	TabChangeListener(CalendarFrame frame) {
		this.owner = null;
		this.frame = frame;
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		// frame is set only by the second constructor, where owner is null, so this must return
		// before owner is used.
		if (frame != null) {
			// When actionButton is null, no tip is set.
			if (frame.actionButton != null) {
				frame.actionButton.setToolTipText(frame.buildSummary());
			}
			return;
		}
		// This is reached only through the first constructor.
		owner.updateTabIcons();
	}
}
