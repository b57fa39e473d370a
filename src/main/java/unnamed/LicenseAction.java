package unnamed;

/**
 * What the action buttons of the {@link LicenseDialog} do; the buttons carry it as their action command.
 */
public enum LicenseAction {
	NONE,
	ACTIVATE_LICENSE,
	DEACTIVATE_LICENSE;

	/**
	 * The action named by a button's action command, NONE for any other command.
	 */
	public static LicenseAction fromCommand(String command) {
		for (LicenseAction action : values()) {
			// The match is exact and case-sensitive; a null command matches nothing and gives
			// NONE.
			if (action.name().equals(command)) {
				return action;
			}
		}
		return NONE;
	}
}
