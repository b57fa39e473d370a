package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The feature by edition matrix of ExportDialog: written to a file by the command line and
 * shown in the window, one column per edition.
 */
class ExportDialogTest {
	@TempDir
	Path dir;

	@Test
	void commandLineWritesTheMatrix() throws Exception {
		// the command flag is a hidden string, so it is "" here
		Path out = dir.resolve("matrix.csv");
		ExportDialog.main(new String[] { "", out.toString() });
		List<String> lines = Files.readAllLines(out);
		// One header line plus one line per feature.
		assertEquals(Feature.values().length + 1, lines.size());
		for (Distribution edition : Distribution.values()) {
			assertTrue(lines.get(0).contains(edition.getLabel()));
		}
		// Number and title are joined with nothing in between.
		assertTrue(lines.get(1).startsWith(Feature.values()[0].getNumber() + Feature.values()[0].getTitle()));
	}

	@Test
	void editionsCanBeChosenByName() throws Exception {
		Path out = dir.resolve("two.csv");
		// Editions are picked by enum name; the header joins their labels without a separator.
		ExportDialog.writeReport(out.toString(), new ArrayList<>(Arrays.asList("EXPERT", "STANDARD")));
		assertEquals("EXPERTSTANDARD", Files.readAllLines(out).get(0));
	}

	@Test
	void unknownEditionIsRefused() {
		File out = dir.resolve("bad.csv").toFile();
		// An edition name that is not a constant is refused with IllegalArgumentException.
		assertThrows(IllegalArgumentException.class,
				() -> ExportDialog.writeReport(out.toString(), new ArrayList<>(Arrays.asList("NOSUCH"))));
	}

	@Test
	void windowShowsOneColumnPerEditionAndHidesUncheckedOnes() throws Exception {
		ExportDialog[] dialog = new ExportDialog[1];
		// The dialog is built and filled on the event thread, and disposed there too.
		SwingUtilities.invokeAndWait(() -> {
			dialog[0] = new ExportDialog();
			dialog[0].populateTable();
		});
		try {
			org.jdesktop.swingx.JXTable table = TestWindows.find(dialog[0].getContentPane(), org.jdesktop.swingx.JXTable.class);
			// Two columns come before the edition columns, so column 2 is the first edition,
			// UNDEFINED.
			assertEquals(Distribution.values().length + 2, table.getColumnCount());
			assertEquals(Feature.values().length, table.getRowCount());
			// UNDEFINED is not one of the editions checked at first: its column has no width
			assertEquals(0, table.getColumnModel().getColumn(2).getMaxWidth());
			// The first check box belongs to UNDEFINED.
			JCheckBox undefined = TestWindows.findAll(dialog[0].getContentPane(), JCheckBox.class).get(0);
			SwingUtilities.invokeAndWait(undefined::doClick);
			// Checking an edition gives its column a maximum width of 100.
			assertEquals(100, table.getColumnModel().getColumn(2).getMaxWidth());
		} finally {
			SwingUtilities.invokeAndWait(dialog[0]::dispose);
		}
	}
}
