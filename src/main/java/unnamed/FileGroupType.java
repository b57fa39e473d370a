package unnamed;

import java.util.ArrayList;
import java.util.List;

import javafx.stage.FileChooser.ExtensionFilter;

/**
 * The model file types the import offers (GROUP): a file is of the format whose extension it has, and the
 * chooser's filters are one per format (its name and extension), with, unless only the formats are wanted,
 * a first filter of all of them.
 */
public final class FileGroupType {
	/**
	 * The only instance; the private constructor prevents others.
	 */
	public static final FileGroupType GROUP = new FileGroupType();

	private FileGroupType() {
	}

	/** The format of the file (a DataSource), or null when it is none of them. */
	public Object resolve(FileHandle file) {
		// The first format in declaration order whose match succeeds wins, so that order decides
		// between formats sharing an extension.
		for (ExportFormat format : ExportFormat.values()) {
			if (format.matches(file)) {
				return format;
			}
		}
		return null;
	}

	/** The chooser's filters; with formatsOnly no filter of all formats, with withAll a filter of any file last. */
	public List<ExtensionFilter> getExtensionFilters(boolean formatsOnly, boolean withAll) {
		List<ExtensionFilter> filters = new ArrayList<>();
		List<String> all = new ArrayList<>();
		for (ExportFormat format : ExportFormat.values()) {
			String pattern = "*." + format.getExtension();
			all.add(pattern);
			filters.add(new ExtensionFilter(format.name(), pattern));
		}
		if (!formatsOnly) {
			// Inserted at index 0 so the combined filter comes first and FileChooser makes it the
			// active one; its name is the patterns joined by spaces.
			filters.add(0, new ExtensionFilter(String.join(" ", all), all));
		}
		if (withAll) {
			filters.add(new ExtensionFilter("*", "*.*"));
		}
		return filters;
	}
}
