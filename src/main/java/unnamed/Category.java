package unnamed;

/**
 * The kinds of {@link Finding} that the data-file checks report; the report groups the findings per category.
 */
public enum Category {
	LINECHECK_COORDINATES,
	LINECHECK_STATE_DELETE_WITH_EQUIPMENT,
	LINECHECK_STATE_DONE_WITHOUT_EQUIPMENT,
	LINECHECK_STATE_DONE_WITH_TWO_EQUIPMENT,
	LINECHECK_STATE_MISSING,
	LINECHECK_STATION_NAME,
	FILECHECK_HEADER,
	LOCATORCHECK_NOT_FOUND;

	private static String flag;

	/**
	 * One value is shared by the whole enum, not one per constant; each call replaces it.
	 */
	public static void setFlag(String value) {
		flag = value;
	}
}
