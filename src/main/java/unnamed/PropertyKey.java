package unnamed;

/**
 * Keys of an item's common properties: its name, its creator, its creation date, its export.
 */
public enum PropertyKey implements Action2 {
	NAME,
	CREATOR,
	DATE_CREATED,
	EXPORT
}
