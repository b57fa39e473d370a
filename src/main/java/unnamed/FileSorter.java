package unnamed;

import java.util.Comparator;
import java.util.List;

import javafx.stage.FileChooser.ExtensionFilter;

/**
 * Sorts a chooser's file filters by their description.
 */
public class FileSorter {
	protected FileSorter() {
	}

	public static void sort(List<ExtensionFilter> filters) {
		if (filters != null) {
			// Ignores case, and the sort is stable, so filters with equal descriptions keep their
			// order. A null list is skipped.
			filters.sort(Comparator.comparing(ExtensionFilter::getDescription, String.CASE_INSENSITIVE_ORDER));
		}
	}
}
