package unnamed;

/**
 * Actions on an item offered in its property panel: show its name, localize it, remove it.
 */
public enum ActionType implements Action2 {
	/**
	 * getLabel uses these constant names as message keys.
	 */
	SHOWNAME,
	LOCALIZE,
	REMOVE
}
