package unnamed;

/**
 * The list options of a list item's property panel (transparency, propagate, export, share,
 * list assembly, lock): keys of the item's properties.
 */
public enum ListKind implements Action2, ItemProperty {
	/**
	 * valueOf finds this constant only by the exact name TRANPARENCY.
	 */
	TRANPARENCY,
	PROPAGATE,
	EXPORT,
	SHARE,
	LIST_ASSEMBLY,
	LOCK
}
