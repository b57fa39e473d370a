package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The flags report of ExportReportAction: one line per flag of the owner's document.
 */
class ExportReportActionTest {
	@TempDir
	Path dir;

	@Test
	void writesOneLinePerFlag() throws Exception {
		// The host directory is pointed at the temporary directory before the action runs.
		new AppHost().setDirectory(dir);
		OptionsOwner owner = new OptionsOwner("a", "b", "c");
		owner.document = new OptionsOwner.Document();
		Flags flag = new Flags();
		flag.setLabel("walls");
		flag.setDescription("outer walls");
		flag.setRatios(0.5, 0.25, 0.125);
		owner.document.getFlags().add(flag);
		File target = dir.resolve("report").toFile();
		// The handler is registered before the action opens its modal chooser. The follow-up
		// question's handler is registered from inside it, so it waits for the second dialog.
		TestWindows.answer(d -> TestWindows.find(d.getContentPane(), JFileChooser.class) != null, d -> {
			JFileChooser chooser = TestWindows.find(d.getContentPane(), JFileChooser.class);
			chooser.setSelectedFile(target);
			chooser.approveSelection();
			// then the question whether to open the folder: no
			TestWindows.answer(q -> TestWindows.find(q.getContentPane(), JOptionPane.class) != null,
					q -> TestWindows.find(q.getContentPane(), JOptionPane.class).setValue(JOptionPane.NO_OPTION));
		});
		// The action runs on the event thread, as a menu click would.
		TestWindows.onEdt(() -> new ExportReportAction(owner, "").actionPerformed(null));
		List<String> lines = Files.readAllLines(target.toPath());
		// One header line plus one line for the single flag.
		assertEquals(2, lines.size());
		// the column separator and the number formats are hidden strings: the values are joined as they are
		assertEquals("walls" + "outer walls", lines.get(1));
	}
}
