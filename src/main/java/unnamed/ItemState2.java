package unnamed;

/**
 * What FeatureFlags' overlay tab remembers while hidden: whether the primary (colour) item
 * was selected, null until it has been hidden once.
 */
class ItemState2 {

	final FeatureFlags owner;
	/**
	 * A Boolean rather than a boolean: null means the tab has never been hidden.
	 */
	Boolean primarySelected;

	ItemState2(FeatureFlags owner) {
		this.owner = owner;
	}
}
