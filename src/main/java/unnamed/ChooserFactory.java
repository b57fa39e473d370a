package unnamed;

import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javafx.stage.FileChooser.ExtensionFilter;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Opens the program's open-file choosers (Swing's JFileChooser) and gives what the user chose.
 * show, selectWithFilters and open are one chooser; select asks for one file or folder without
 * filters.
 */
public class ChooserFactory {
	protected ChooserFactory() {
	}

	/**
	 * Shows a chooser starting at initialFile (a folder, or a file whose folder is used), with
	 * the filters and the one selected first; title is the chooser's title.
	 */
	public static ChooserResult show(FileDialogOptions options, File initialFile, String name,
			List<ExtensionFilter> filters, ExtensionFilter defaultFilter, Messages title) {
		// A new chooser on every call, so no folder, filter or selection carries over from the
		// previous dialog.
		JFileChooser chooser = new JFileChooser();
		if (initialFile != null) {
			if (initialFile.isDirectory()) {
				chooser.setCurrentDirectory(initialFile);
			} else {
				chooser.setSelectedFile(initialFile);
			}
		}
		// A non-empty name replaces any file chosen from initialFile, placed in the chooser's
		// current folder.
		if (name != null && !name.isEmpty()) {
			chooser.setSelectedFile(new File(chooser.getCurrentDirectory(), name));
		}
		if (title != null) {
			chooser.setDialogTitle(title.toString());
		}
		chooser.setMultiSelectionEnabled(options == FileDialogOptions.OPEN_MULTIPLE);
		chooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
		// A null filter list shows a chooser without added filters.
		List<ExtensionFilter> given = filters == null ? new ArrayList<>() : filters;
		List<FileNameExtensionFilter> swingFilters = new ArrayList<>();
		for (ExtensionFilter filter : given) {
			List<FileNameExtensionFilter> one = FileChooser.toSwingFilters(Arrays.asList(filter));
			FileNameExtensionFilter swingFilter = one.isEmpty() ? null : one.get(0);
			swingFilters.add(swingFilter);
			if (swingFilter != null) {
				chooser.addChoosableFileFilter(swingFilter);
				// Compared by identity: the default must be the same object that is in the list.
				if (filter == defaultFilter) {
					chooser.setFileFilter(swingFilter);
				}
			}
		}
		if (defaultFilter == null) {
			// as javafx's chooser does, the first filter is the one chosen at first
			swingFilters.stream().filter(f -> f != null).findFirst().ifPresent(chooser::setFileFilter);
		}
		Window owner = AppHost.read(AppHost::getMainFrame, null);
		if (chooser.showOpenDialog(owner) != JFileChooser.APPROVE_OPTION) {
			return new ChooserResult(false, null, null);
		}
		List<File> files = new ArrayList<>();
		// With multi-selection the selected files are taken; the single selected file is the
		// fallback when that list is empty.
		if (chooser.isMultiSelectionEnabled()) {
			files.addAll(Arrays.asList(chooser.getSelectedFiles()));
		}
		if (files.isEmpty() && chooser.getSelectedFile() != null) {
			files.add(chooser.getSelectedFile());
		}
		ExtensionFilter chosen = null;
		FileFilter selected = chooser.getFileFilter();
		// Not found (-1) when the chosen filter is none of the given ones, for example the
		// chooser's own all-files filter; chosen then stays null.
		int index = swingFilters.indexOf(selected);
		if (index >= 0) {
			chosen = given.get(index);
		}
		// Approved only when a file came back, so approving with nothing selected reads like a
		// cancel.
		return new ChooserResult(!files.isEmpty(), files, chosen);
	}

	public static ChooserResult selectWithFilters(FileDialogOptions options, File initialFile, String name,
			List<ExtensionFilter> filters, ExtensionFilter defaultFilter, Messages title) {
		return show(options, initialFile, name, filters, defaultFilter, title);
	}

	public static ChooserResult open(FileDialogOptions options, File initialFile, List<ExtensionFilter> filters) {
		// The empty name leaves the selection from initialFile; no default filter and no title.
		return show(options, initialFile, "", filters, null, null);
	}

	/** Asks for one file or folder; null when the user cancels. */
	public static File select(FileDialogOptions options, File initialFile, Messages title) {
		ChooserResult result = show(options, initialFile, "", null, null, title);
		return result.isApproved() ? result.getFile() : null;
	}
}
