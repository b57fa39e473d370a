package unnamed;

/**
 * Another name for {@link Messages}, the program's own message lookup; its callers get
 * Messages' static lookups (getString, translate, get, text, localize, getText, setLocale).
 */
public final class Messages2 extends Messages {
	/**
	 * The constructor is private, so no instance is made; only the inherited static lookups are
	 * used.
	 */
	private Messages2() {
		super(null);
	}
}
