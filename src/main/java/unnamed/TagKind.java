package unnamed;

/**
 * The kinds of tag templates of a project, as the columns of the data files name them: stations,
 * equipment and locators.
 */
public enum TagKind {
	/**
	 * getActions builds its groups in this declaration order, so reordering these constants
	 * reorders the tree.
	 */
	STATION,
	EQUIPMENT,
	LOCATOR
}
