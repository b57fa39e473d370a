package unnamed;

/**
 * A notice that the data behind a view (ImportDialog's table) changed: the view reloads it.
 */
public class ChangeNotice {
	private final Object source;

	public ChangeNotice(Object source) {
		// The source is kept as given, and nothing here checks it for null.
		this.source = source;
	}

	public Object getSource() {
		return source;
	}
}
