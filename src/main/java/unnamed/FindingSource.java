package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The findings of a folder scan, in the order they were made (file by file, line by line), so the findings of
 * one key (file) follow each other.
 */
public class FindingSource {
	private final List<Finding> findings = new ArrayList<>();

	public void add(Finding finding) {
		findings.add(finding);
	}

	/** All findings of the category, suppressed ones included. */
	public List<Finding> getFindings(Category category) {
		// Categories are compared by identity. A null category gives the findings without a
		// category.
		List<Finding> result = new ArrayList<>();
		for (Finding finding : findings) {
			if (finding.getCategory() == category) {
				result.add(finding);
			}
		}
		return result;
	}

	/** All findings. */
	public List<Finding> getFindings() {
		// A copy, so callers cannot change the stored findings.
		return new ArrayList<>(findings);
	}

	public void clear() {
		findings.clear();
	}
}
