package unnamed;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableModel;

/**
 * The entry table of {@link SceneEditorFrame}: one row selected at a time.
 */
public class ObjectTable extends JTable {
	private static final long serialVersionUID = 1L;
	final SceneEditorFrame owner;

	public ObjectTable(SceneEditorFrame owner, TableModel model) {
		super(model);
		this.owner = owner;
		// At most one row is selected; selecting another row drops the one selected before.
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}
}
