package unnamed;

/**
 * Where a project stands on its way out (PublishDialog): being designed, built, or published
 * into a folder.
 */
public enum PublishStage {
	DESIGN,
	COMPILED,
	PUBLISHED;

	/** The stage's label: the program's message for the stage's name. */
	public String getLabel() {
		// The key is the constant's name, so a renamed constant needs a message of the new name.
		return Messages.get(name());
	}
}
