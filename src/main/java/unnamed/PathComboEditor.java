package unnamed;

import javax.swing.plaf.basic.BasicComboBoxEditor;

/**
 * The editor of LocationDialog's path combo: a page is edited as the text of its root folder.
 */
public class PathComboEditor extends BasicComboBoxEditor {

	@Override
	public void setItem(Object item) {
		// Other items, null included, go to the editor unchanged.
		super.setItem(item instanceof Page2 ? String.valueOf(((Page2) item).getRootPath()) : item);
	}
}
