package unnamed;

/**
 * The kinds of the messages of an import report (ImportDocument.getReport).
 */
public enum MessageKind {
	/**
	 * The three kinds a report message can have; ordinal() follows this order.
	 */
	INFO,
	WARNING,
	ERROR
}
