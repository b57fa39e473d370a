package unnamed;

import java.awt.Component;
import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javafx.stage.FileChooser.ExtensionFilter;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * The program's file chooser: Swing's JFileChooser, with the static helpers that ask for one
 * file or folder (chooseFile, its other name choose, and chooseDirectory). The helpers take the
 * chooser's filters as javafx ExtensionFilters ("*.ext" patterns) and give the chosen path, or
 * null when the user cancels.
 */
public class FileChooser extends JFileChooser {
	private static final long serialVersionUID = 1L;

	public FileChooser() {
		super();
	}

	public FileChooser(File currentDirectory) {
		super(currentDirectory);
	}

	/**
	 * Asks for a file. name is the file name proposed (or the extension to add when the user
	 * gives a name without one), mode is the JFileChooser selection mode, save tells a save
	 * dialog from an open dialog.
	 */
	public static Path chooseFile(String title, Component parent, String name, Path directory, int mode,
			List<ExtensionFilter> filters, boolean save) {
		// A null directory lets JFileChooser start in its default folder.
		FileChooser chooser = new FileChooser(directory == null ? null : directory.toFile());
		chooser.setDialogTitle(title);
		chooser.setFileSelectionMode(mode);
		chooser.setMultiSelectionEnabled(false);
		List<FileNameExtensionFilter> swingFilters = toSwingFilters(filters);
		if (!swingFilters.isEmpty()) {
			// Once filters are given, the "all files" choice is removed, so the user picks only
			// among them; the first one becomes active.
			chooser.setAcceptAllFileFilterUsed(false);
			for (FileNameExtensionFilter filter : swingFilters) {
				chooser.addChoosableFileFilter(filter);
			}
			chooser.setFileFilter(swingFilters.get(0));
		}
		// A proposed name is preset only when there is a directory to resolve it against.
		if (name != null && !name.isEmpty() && directory != null) {
			chooser.setSelectedFile(directory.resolve(name).toFile());
		}
		int result = save ? chooser.showSaveDialog(parent) : chooser.showOpenDialog(parent);
		// Cancel, closing the dialog or an error all give null.
		if (result != APPROVE_OPTION || chooser.getSelectedFile() == null) {
			return null;
		}
		File file = chooser.getSelectedFile();
		// Only save dialogs add an extension: a name the active filter rejects gets its first
		// extension, e.g. "plan" with a png filter becomes "plan.png". FileNameExtensionFilter
		// accepts folders, so they keep their name.
		if (save && chooser.getFileFilter() instanceof FileNameExtensionFilter) {
			FileNameExtensionFilter filter = (FileNameExtensionFilter) chooser.getFileFilter();
			if (!filter.accept(file)) {
				file = new File(file.getPath() + "." + filter.getExtensions()[0]);
			}
		}
		return file.toPath();
	}

	/** The same as chooseFile, with the arguments in the order AnnotationDialog gives them. */
	public static Path choose(String title, Path directory, String name, Component parent, int mode,
			List<ExtensionFilter> filters, boolean save) {
		return chooseFile(title, parent, name, directory, mode, filters, save);
	}

	/** Asks for a folder, starting at the given one. */
	public static Path chooseDirectory(String title, Path start, Component parent) {
		// Folder picking uses no filters, no proposed name and an open dialog.
		return chooseFile(title, parent, null, start, DIRECTORIES_ONLY, null, false);
	}

	/** The Swing filters for javafx filters: "*.png" becomes the extension "png". */
	public static List<FileNameExtensionFilter> toSwingFilters(List<ExtensionFilter> filters) {
		List<FileNameExtensionFilter> result = new ArrayList<>();
		if (filters == null) {
			return result;
		}
		for (ExtensionFilter filter : filters) {
			List<String> extensions = new ArrayList<>();
			for (String pattern : filter.getExtensions()) {
				// Keeps what follows the last dot: "*.png" gives "png", "*.tar.gz" gives "gz"; "*"
				// and "*.*" both give "*" and are skipped.
				String extension = pattern.substring(pattern.lastIndexOf('.') + 1);
				if (!extension.isEmpty() && !extension.equals("*")) {
					extensions.add(extension);
				}
			}
			// FileNameExtensionFilter rejects an empty extension list, so a filter left with no
			// extensions is dropped.
			if (!extensions.isEmpty()) {
				result.add(new FileNameExtensionFilter(filter.getDescription(), extensions.toArray(new String[0])));
			}
		}
		return result;
	}
}
