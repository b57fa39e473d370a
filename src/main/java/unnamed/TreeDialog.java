package unnamed;

import java.awt.BorderLayout;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JScrollPane;

import org.jdesktop.swingx.JXTreeTable;

/**
 * The folder chooser (TreeActions.showFolderChooser): a tree table of the folders and their
 * items; a click on an item files the group under it or takes it out (TreeMouseListener).
 */
public class TreeDialog extends JDialog {
	private static final long serialVersionUID = 1L;
	private final JXTreeTable table;

	public TreeDialog(JFrame owner, ItemTree content, String title) {
		super(owner, title);
		table = new JXTreeTable(content);
		table.setRootVisible(false);
		table.expandAll();
		getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		pack();
	}

	public JXTreeTable getTable() {
		return table;
	}
}
