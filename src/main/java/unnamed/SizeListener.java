package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Counts the matching patches again when PatchDialog's size slider moves.
 */
class SizeListener implements ChangeListener {

	final PatchDialog owner;

	SizeListener(PatchDialog owner) {
		this.owner = owner;
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		// Runs on every change, dragging included, so the count follows the slider as it moves.
		owner.updateSampleCount();
	}
}
