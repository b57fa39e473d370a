package unnamed;

/**
 * The licensee fields of a licence text.
 */
public enum UserField {
	/**
	 * Constants are compared by name and order; changing them changes values().
	 */
	USER_NAME,
	USER_MAIL,
	USER_COMPANY
}
