package unnamed;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

/**
 * Combos of coordinate systems (PlacementDialog): as FileImportDialog.createEmptyTypeCombo, a combo of
 * the offered types only (the default first, no extra ones).
 */
public final class ComboFactory {

	private ComboFactory() {
	}

	public static JComboBox<CoordinateSystem> createEmptyTypeCombo() {
		FileType[] types = ActionRegistry.getFileTypes(true);
		CoordinateSystem[] systems = new CoordinateSystem[types.length];
		for (int i = 0; i < types.length; i++) {
			// There is one system per type, in the order getFileTypes gives. DefaultComboBoxModel
			// selects the first; an empty list leaves the combo empty with nothing selected.
			systems[i] = CoordinateSystem.of(types[i]);
		}
		return new JComboBox<>(new DefaultComboBoxModel<>(systems));
	}
}
