package unnamed;

/**
 * A message whose text is given as it is, not looked up (the labels of user-defined properties).
 */
public class TextValue extends Messages {

	public TextValue(String text) {
		// Null is passed in place of a key, so the message is this text alone.
		super(null, text);
	}
}
