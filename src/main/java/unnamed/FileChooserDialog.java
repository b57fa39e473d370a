package unnamed;

import annotations.NotNull;
import annotations.Nullable;

import java.awt.Window;
import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javafx.stage.FileChooser.ExtensionFilter;

import javax.swing.JDialog;

public abstract class FileChooserDialog extends JDialog {
	private static final long serialVersionUID = -5460344758856904363L;
	@NotNull
	protected AppHost host;

	// File(s) selected for processing.
	@NotNull
	protected List<File> selectedFiles = new ArrayList<>();

	/*
	 * Gets the file(s) that were selected.
	 */
	@NotNull
	public List<File> getSelectedFiles() {
		return selectedFiles;
	}

	/*
	 * C'tor.
	 */
	protected FileChooserDialog(Window parent, AppHost host) {
		super(parent, ModalityType.APPLICATION_MODAL);
		this.host = Objects.requireNonNull(host);
	}

	/*
	 * The filters to show in the chooser.
	 */
	@Nullable
	public abstract List<ExtensionFilter> getFilters();

	/*
	 * Generates dialog options.
	 */
	@NotNull
	public abstract FileDialogOptions getOptions();

	/*
	 * The initial dialog file.
	 */
	@Nullable
	public abstract File getInitialFile();

	/*
	 * Called with the first selected file.
	 */
	protected abstract boolean isValidFile(@Nullable File file);

	/*
	 * The preferred file extension.
	 */
	@Nullable
	public abstract ExtensionFilter getDefaultFilter();

	/*
	 * Called with the filter selected in the chooser.
	 */
	protected abstract boolean isValidFilter(@Nullable ExtensionFilter filter);

	/*
	 * Messages passed to the chooser.
	 */
	protected Messages getTranslator() {
		return null;
	}

	/*
	 * Whether filters can be sorted.
	 */
	protected boolean isSortEnabled() {
		return true;
	}

	/**
	 * Shows the dialog with specified file type extensions.
	 */
	public boolean showDialog() {
		// Get all the extension filters.
		List<ExtensionFilter> filters = getFilters();

		// Sort the filters if that's enabled.
		if (isSortEnabled()) {
			FileSorter.sort(filters);
		}

		// Show open file dialog.
		ChooserResult result = ChooserFactory.show(getOptions(), getInitialFile(), "", filters, getDefaultFilter(),
				getTranslator());

		if (result != null && result.isApproved()) {
			selectedFiles = result.getFiles();

			File firstFile = FileUtils2.normalize(getSelectedFiles().get(0));
			boolean valid = isValidFile(firstFile);

			ExtensionFilter filter = result.getFilter();
			valid &= isValidFilter(filter);

			return valid;
		}

		return false;
	}

	/*
	 * Returns the given file, or a path from the context when it is empty or does
	 * not exist.
	 */
	public static File resolveFile(@Nullable File defaultIfNull, @NotNull AppContext c, @NotNull FileNamer x) {
		File file = defaultIfNull;

		if (CollectionUtils.isNull(defaultIfNull)) {
			Path first = c.getDefaultPath(x);
			file = first.toFile();
		}

		if (!file.exists()) {
			Path firstMatch = c.findPath(x, false);
			file = firstMatch.toFile();
		}

		return file;
	}
}
