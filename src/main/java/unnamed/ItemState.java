package unnamed;

/**
 * The other name of {@link ComponentState}: its constants (ENABLED, DISABLED, READ_ONLY, HIDDEN) are of this type.
 */
public final class ItemState extends ComponentState {

	/**
	 * Package-private, so new states can be made only inside this package.
	 */
	ItemState(String name) {
		super(name);
	}
}
