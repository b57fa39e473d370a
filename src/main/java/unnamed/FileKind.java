package unnamed;

/**
 * Where a coordinate type comes from: the program's own, or defined by the user (FileImportDialog's group).
 */
public enum FileKind {
	/**
	 * Declared in this order, so BUILT_IN has ordinal 0 and USER_DEFINED has ordinal 1.
	 */
	BUILT_IN,
	USER_DEFINED
}
