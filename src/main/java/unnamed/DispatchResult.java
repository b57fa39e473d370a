package unnamed;

/**
 * What a handler offers for an item: the action its property panel shows (or null).
 */
public class DispatchResult {
	/**
	 * null when the handler offers no action.
	 */
	public final Action2 action;

	public DispatchResult(Action2 action) {
		this.action = action;
	}
}
