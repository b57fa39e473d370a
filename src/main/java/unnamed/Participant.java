package unnamed;

/**
 * One side of a match ({@link Item3}): a named participant and the item it belongs to.
 */
public class Participant {
	private final Flags owner;
	private final String name;

	/**
	 * Neither value is checked, so either may be null.
	 */
	public Participant(Flags owner, String name) {
		this.owner = owner;
		this.name = name;
	}

	/** The item the participant belongs to. */
	public Flags getOwner() {
		return owner;
	}

	public String getName() {
		return name;
	}
}
