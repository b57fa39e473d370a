package unnamed;

/**
 * A piece of text being put together for display: set, extended, read back
 * (a title in SceneLoader; the document tree's state in ProjectBroadcaster).
 */
public class View {
	private final StringBuilder text = new StringBuilder();

	public void setText(String value) {
		// The text is emptied first, so setText replaces the text. A null value is appended as
		// "null".
		text.setLength(0);
		text.append(value);
	}

	public void append(String value) {
		text.append(value);
	}

	public String getText() {
		return text.toString();
	}
}
