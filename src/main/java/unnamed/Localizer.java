package unnamed;

/**
 * Another name for {@link Messages}, the program's own message lookup; its callers get
 * Messages' static lookups (translate, localize, get, getString, getLocale, setLocale).
 */
public final class Localizer extends Messages {
	/**
	 * Being private, this constructor allows no instance outside the class itself.
	 */
	private Localizer() {
		super(null);
	}
}
