package unnamed;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;

/**
 * Logs the changes of a tree model (at debug level), for following the template tree's updates.
 */
public class TreeModelChangeListener implements TreeModelListener {
	private int changes;

	/** The number of changes seen. */
	public int getChanges() {
		return changes;
	}

	private void changed(TreeModelEvent e) {
		changes++;
		Log.logger.debug(e.getTreePath());
	}

	@Override
	public void treeNodesChanged(TreeModelEvent e) {
		changed(e);
	}

	@Override
	public void treeNodesInserted(TreeModelEvent e) {
		changed(e);
	}

	@Override
	public void treeNodesRemoved(TreeModelEvent e) {
		changed(e);
	}

	@Override
	public void treeStructureChanged(TreeModelEvent e) {
		changed(e);
	}
}
