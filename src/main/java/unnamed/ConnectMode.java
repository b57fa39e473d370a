package unnamed;

/**
 * How the {@link ConnectDialog} gets a licence: by a product key typed in, or by asking a licence server.
 */
public enum ConnectMode {
	/**
	 * Reordering the constants changes ordinal() and the order of values().
	 */
	ENTER_KEY,
	QUERY_SERVER
}
