package unnamed;

/**
 * The kind of a sequence (ItemGroup). SequenceEditDialog picks it with its radio buttons,
 * by name through valueOf; the other kinds' names are among its hidden strings, so only the
 * camera sequence, which the code names, is here.
 */
public enum SequencerType {
	/**
	 * The constant's name is the string valueOf looks up and the text getLabel shows, so renaming
	 * it changes both.
	 */
	Sequenceur_Camera;

	/** The kind as shown in the points table. */
	public String getLabel() {
		return name();
	}
}
