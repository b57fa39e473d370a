package unnamed;

/**
 * The kind of a published project (PublishDialog): none yet, or for use inside the
 * organisation, or public.
 */
public enum ProjectType {
	NONE,
	INTERNAL,
	PUBLIC;

	/** The type's label: the program's message for the type's name. */
	public String getLabel() {
		// The key is the constant's name, so a renamed constant needs a message of the new name.
		return Messages.get(name());
	}
}
