package unnamed;

/**
 * The columns of the import controller's table (SecurityCheck): the visible ones first (selection,
 * state, file name, name, origin, date), then the ones ImportDialog hides.
 */
public enum ImportColumn {
	selectionColumn,
	stateColumn,
	fileNameColumn,
	nameColumn,
	originColumn,
	dateColumn,
	idColumn,
	chargeColumn,
	projectNameColumn,
	projectIdColumn,
	initialStateColumn,
	originUserColumn,
	originDateColumn,
	importedIdColumn,
	filteredColumn,
	refreshColumn,
	ignoredColumn;

	/** The column's index in the table model. */
	public int index() {
		// The declaration order is the table order; moving a constant moves its column index.
		return ordinal();
	}
}
