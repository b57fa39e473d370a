package unnamed;

/**
 * A change in the program's model or in one of its fields: what changed (its source) and how.
 * The constants are the kinds of change that the model's event buses fire (a group, the
 * structure, an added item); an event made from a source alone is a plain change of that source.
 */
public class ChangeEvent2 {
	/**
	 * The constants have no source and do not override equals, so they are matched by identity.
	 */
	public static final ChangeEvent2 GROUP_MODIFIED = new ChangeEvent2(null, "GROUP_MODIFIED");
	public static final ChangeEvent2 STRUCTURE_MODIFIED = new ChangeEvent2(null, "STRUCTURE_MODIFIED");
	public static final ChangeEvent2 ITEM_ADDED = new ChangeEvent2(null, "ITEM_ADDED");

	private final Object source;
	private final String kind;

	public ChangeEvent2(Object source) {
		// An event made from a source alone has the kind CHANGED.
		this(source, "CHANGED");
	}

	protected ChangeEvent2(Object source, String kind) {
		this.source = source;
		this.kind = kind;
	}

	public Object getSource() {
		return source;
	}

	/** The kind of change. */
	public String getKind() {
		return kind;
	}

	@Override
	public String toString() {
		return kind;
	}
}
