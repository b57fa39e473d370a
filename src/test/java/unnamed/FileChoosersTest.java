/*
 * Tests how FileChooserDialog picks the file a chooser opens on, how it handles a rejected answer,
 * and how FilePathPanel colours and judges a typed path. resolveFile is checked for three cases:
 * no file, a missing file and an existing file. Rejection is driven by an anonymous dialog
 * subclass together with a DialogPilot thread that answers the chooser. The FilePathPanel tests
 * call the static validatePath directly, then build a real panel on the event thread and watch its
 * change events.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The file choosers and path fields: FileChooserDialog's start file and FilePathPanel's check of a path.
 */
class FileChoosersTest {
	/**
	 * A fresh temporary folder per test serves both as the context's root and as the place for the
	 * files that are chosen or checked.
	 */
	@TempDir
	Path dir;

	@Test
	void startFileFallsBackToTheProjectFolder() throws Exception {
		// The context is rooted at the temporary folder, and the namer gives the project the
		// folder name "site" below it, which the later steps create.
		AppContext context = new AppContext(dir);
		FileNamer project = new FileNamer("site", null);
		// no file: the project's default folder, which does not exist yet, so the nearest existing one
		assertEquals(dir.toFile(), FileChooserDialog.resolveFile(null, context, project));
		Files.createDirectories(dir.resolve("site"));
		// Once the project folder exists, a file that does not exist falls back to that folder,
		// not to the root.
		assertEquals(dir.resolve("site").toFile(), FileChooserDialog.resolveFile(new File(dir.toFile(), "gone.txt"), context, project));
		File existing = Files.createFile(dir.resolve("here.txt")).toFile();
		// A file that exists is returned as it is.
		assertEquals(existing, FileChooserDialog.resolveFile(existing, context, project));
	}

	@Test
	void chooserAnswerIsRefusedWhenTheFileIsRejected() throws Exception {
		File chosen = Files.createFile(dir.resolve("picked.txt")).toFile();
		// The subclass fixes the filters, the options and the start folder, and isValidFile
		// refuses every file, so any answer from the chooser has to be turned down.
		FileChooserDialog dialog = new FileChooserDialog(null, AppHost.ensureInitialized()) {
			@Override public List<javafx.stage.FileChooser.ExtensionFilter> getFilters() { return new ArrayList<>(); }
			@Override public FileDialogOptions getOptions() { return FileDialogOptions.OPEN_ONE; }
			@Override public File getInitialFile() { return dir.toFile(); }
			@Override protected boolean isValidFile(File file) { return false; }
			@Override public javafx.stage.FileChooser.ExtensionFilter getDefaultFilter() { return null; }
			@Override protected boolean isValidFilter(javafx.stage.FileChooser.ExtensionFilter filter) { return true; }
		};
		// The pilot runs on its own thread and answers the chooser with the file created above;
		// its log shows that exactly one file chooser was opened.
		DialogPilot pilot = new DialogPilot();
		pilot.chooseFolder = chosen;
		pilot.start();
		try {
			assertFalse(dialog.showDialog());
			assertEquals(List.of("file chooser"), pilot.log);
		} finally {
			// Stopping the pilot in finally keeps its thread from running past the test even when
			// an assertion fails.
			pilot.running = false;
		}
	}

	@Test
	void pathFieldTellsMissingFromExistingFiles() throws Exception {
		JTextField field = new JTextField();
		JLabel status = new JLabel();
		field.setText(dir.resolve("missing.txt").toString());
		// With the last flag set, a path to a missing file gives FALSE and turns the field's text
		// red.
		assertEquals(Boolean.FALSE, FilePathPanel.validatePath(field, status, "", "", true));
		assertEquals(Color.RED, field.getForeground());
		field.setText(Files.createFile(dir.resolve("there.txt")).toString());
		assertEquals(Boolean.TRUE, FilePathPanel.validatePath(field, status, "", "", true));
		// a file to be made in a writable folder
		field.setText(dir.resolve("new.txt").toString());
		// This case gives FALSE as well, but it marks the field with Palette.errorColor instead of
		// plain red.
		assertEquals(Boolean.FALSE, FilePathPanel.validatePath(field, status, dir.resolve("new.txt").toString(), "", false));
		assertEquals(Palette.errorColor, field.getForeground());
		// a bare file name, without a folder, is checked too
		field.setText("bare.txt");
		// Only the colour is checked here, and the returned value is ignored.
		FilePathPanel.validatePath(field, status, "bare.txt", "", false);
		assertEquals(Color.RED, field.getForeground());
	}

	@Test
	void pathPanelReportsItsValueToListeners() throws Exception {
		File file = Files.createFile(dir.resolve("value.txt")).toFile();
		FilePathPanel[] panel = new FilePathPanel[1];
		List<ChangeEvent2> events = new ArrayList<>();
		// The panel is built and driven on the event thread; the one-slot array lets the lambda
		// hand the panel back to the test.
		TestWindows.onEdt(() -> {
			panel[0] = new FilePathPanel(new javax.swing.JDialog(), null, new AppContext(dir), "", ".bak", "", true);
			panel[0].addChangeListener(new ChangeListener2() {
				@Override
				public void stateChanged(ChangeEvent2 event) {
					events.add(event);
				}
			});
			// setValue fires one change event with the panel as its source, and getValue then
			// returns the path with the ".bak" given to the constructor appended.
			panel[0].setValue(file.getPath());
		});
		assertEquals(file.getPath() + ".bak", panel[0].getValue());
		assertEquals(1, events.size());
		assertSame(panel[0], events.get(0).getSource());
	}
}
