/*
 * Checks that FileImportDialog's type combos list every type from
 * ActionRegistry.getFileTypes(true), after any entries passed in first.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import javax.swing.JComboBox;

import org.junit.jupiter.api.Test;

/**
 * FileImportDialog: its type combos offer the program's coordinate types.
 */
class FileImportDialogTest {
	@Test
	void typeCombosOfferTheProgramsTypes() {
		JComboBox<FileType> combo = FileImportDialog.createTypeCombo(new FileType[] { FileImportDialog.userDefinedGroup });
		assertSame(FileImportDialog.userDefinedGroup, combo.getItemAt(0));
		// One entry passed in plus the registry's types; for example, 5 registered types give 6
		// items.
		assertEquals(ActionRegistry.getFileTypes(true).length + 1, combo.getItemCount());
		assertEquals(ActionRegistry.getFileTypes(true).length, FileImportDialog.createEmptyTypeCombo().getItemCount());
	}
}
