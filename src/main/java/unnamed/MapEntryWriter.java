package unnamed;

/**
 * The root of the folder chooser's tree (TreeActions.showFolderChooser): it stands for all the
 * folders and shows no name of its own.
 */
public class MapEntryWriter {
	@Override
	public String toString() {
		// The empty text leaves the root without a label in the tree.
		return "";
	}
}
