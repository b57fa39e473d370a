package unnamed;

/**
 * The program-wide registry of the planning frame's controller (CalendarFrame registers its
 * AppContext4 here, so that code without a frame at hand reaches it).
 */
public class AppRegistry {
	private static final AppRegistry instance = new AppRegistry();

	/**
	 * Null until CalendarFrame registers its controller; callers must expect null before then.
	 */
	private AppContext4 controller;

	public static AppRegistry getInstance() {
		return instance;
	}

	public AppContext4 getController() {
		return controller;
	}

	public void setController(AppContext4 controller) {
		this.controller = controller;
	}
}
