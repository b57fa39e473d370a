package unnamed;

/**
 * The user's profile as the placement dialog reads it: its environment (none until one is set), which
 * the projections take along.
 */
public final class ProfileManager {
	/**
	 * One instance, made when the class loads.
	 */
	private static final ProfileManager instance = new ProfileManager();

	private Environment environment;

	private ProfileManager() {
	}

	public static ProfileManager get() {
		return instance;
	}

	public Environment getEnvironment() {
		// Null until setEnvironment is called; callers must allow for none.
		return environment;
	}

	public void setEnvironment(Environment environment) {
		this.environment = environment;
	}
}
