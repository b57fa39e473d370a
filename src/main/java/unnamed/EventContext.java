package unnamed;

/**
 * The context of an operation of a view (a delete, a cut, a paste): its arguments by name (the object it is
 * about, among them). A {@link ViewEvent} holds them by the operation's name.
 */
public class EventContext {
	private final Attributes2 arguments;

	public EventContext(Attributes2 arguments) {
		// The given arguments object itself is kept.
		this.arguments = arguments;
	}

	public Attributes2 getArguments() {
		return arguments;
	}
}
