package unnamed;

/**
 * How an imported item joins the project (ImportDialog's mode combo): added as a new item, or merged
 * into the item it updates.
 */
public enum ImportMode {
	/**
	 * values() and ordinal() follow this declaration order: ADD first, then MERGE.
	 */
	ADD,
	MERGE
}
