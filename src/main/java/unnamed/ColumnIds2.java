package unnamed;

/**
 * The columns of ItemTableModel3 (ItemSelectionDialog's table of the project's items), in their
 * order: the item's key and id, its name, whether it is shared, its project, who made it and
 * when, its state (pending or not), and the check box that selects it for export.
 */
public enum ColumnIds2 {
	keyColumn(Long.class),
	idColumn(Long.class),
	nameColumn(String.class),
	partageColumn(Boolean.class),
	projectNameColumn(String.class),
	originUserColumn(String.class),
	originDateColumn(java.util.Date.class),
	etatColumn(Boolean.class),
	selectedColumn(Boolean.class);

	private final Class<?> type;

	ColumnIds2(Class<?> type) {
		this.type = type;
	}

	/** The column's index in the table model. */
	public int index() {
		// The index is the ordinal, so reordering or inserting constants moves columns. The
		// declaration order must match the table's.
		return ordinal();
	}

	/**
	 * The class a table uses to choose the column's renderer and editor; Boolean shows as a check
	 * box.
	 */
	public Class<?> getType() {
		return type;
	}
}
