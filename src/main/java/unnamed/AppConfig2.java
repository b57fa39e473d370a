package unnamed;

/**
 * The user's configuration profile: its name, read from the program's stored preferences.
 * refresh reads it again, after another window may have changed it.
 */
public class AppConfig2 {
	private static final String PROFILE = "profile";

	private String name;

	public AppConfig2() {
		refresh();
	}

	public String getName() {
		return name;
	}

	/** Reads the profile's values again from the stored preferences. */
	public void refresh() {
		name = AppPaths.preferences.get(PROFILE, "");
	}
}
