package unnamed;

/**
 * The demo modes of a project: a virtual view, a demo with patches, a high-quality flattened
 * demo, an augmented view, or none. PatchDialog edits the patch settings of the first three.
 */
public enum DemoMode {
	VIRTUAL,
	DEMO_PATCH,
	DEMO_HQ_FLATTEN,
	AUGMENT,
	DISABLED;

	/** The mode's title: the program's message for the mode's name. */
	public String getTitle() {
		// Looked up by the constant's name, so renaming a constant needs a matching message key.
		return Messages.get(name());
	}
}
