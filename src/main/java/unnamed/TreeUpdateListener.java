package unnamed;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;

/**
 * Listens to the planning frame's tree models, the main one and each section's: when their entries change, the frame's
 * time range is worked out again from the controller's models (CalendarFrame.updateTimeRange).
 */
public class TreeUpdateListener implements TreeModelListener {

	private void update() {
		CalendarFrame frame = CalendarFrame.getInstance();
		if (frame != null && frame.getRefreshTask() != null) {
			frame.updateTimeRange();
		}
	}

	@Override
	public void treeNodesChanged(TreeModelEvent e) {
		update();
	}

	@Override
	public void treeNodesInserted(TreeModelEvent e) {
		update();
	}

	@Override
	public void treeNodesRemoved(TreeModelEvent e) {
		update();
	}

	@Override
	public void treeStructureChanged(TreeModelEvent e) {
		update();
	}
}
