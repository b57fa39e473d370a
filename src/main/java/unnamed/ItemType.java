package unnamed;

/**
 * The kinds of item handlers (see {@link ItemHandler}) and of user items: a sublist column of a
 * list, an assembly, a meta import to add, a user-defined item, a key plan.
 */
public enum ItemType {
	SUBLIST_COLUMN,
	ASSEMBLY,
	ADD_META_IMPORT,
	USER_DEFINED,
	KEYPLAN
}
